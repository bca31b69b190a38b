/*
 * Collects ad load timing in a process-wide singleton. onStageRecorded stamps an OfferInfo with
 * its expire time at stage 4 and its fill time at stage 6. onEventRecorded records a per-request
 * start time for one matching request id, and getBidInterval subtracts the two. A separate per-key
 * LoadStats map is filled by the setters through getStats, which creates entries on demand. Both
 * recording methods ignore offers that lack a request id or an app id.
 */
package com.anythink.core.common.report2;

import android.support.v4.media.j;
import android.text.TextUtils;

import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdRequestInfo;
import com.anythink.core.common.config2.LoadStats;
import com.anythink.core.common.config2.OfferInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import outline.StringConcat;

public class LoadTimeTracker {

    private long requestTime = 0;
    private long loadTime = 0;
    private final Map<String, Long> startTimes = new ConcurrentHashMap<>();
    private final Map<String, LoadStats> loadInfos = new ConcurrentHashMap<>();

    private static volatile LoadTimeTracker instance;
    private static String tag;

    private LoadTimeTracker() {
    }

    public static LoadTimeTracker getInstance() {
        // Double-checked locking on the volatile field builds the instance at most once, even when
        // several threads make the first call together.
        if (instance == null) {
            synchronized (LoadTimeTracker.class) {
                if (instance == null) {
                    instance = new LoadTimeTracker();
                }
            }
        }
        return instance;
    }


    private static boolean isInvalidRequest(OfferInfo offerInfo) {
        if (offerInfo == null) {
            return true;
        }
        if (TextUtils.isEmpty(offerInfo.getRequestId()) || TextUtils.isEmpty(offerInfo.getAppId())) {
            return true;
        }
        return false;
    }

    private boolean isSkipped(OfferInfo offerInfo) {
        try {
            String key = offerInfo.getNetworkFirmId();
            if (!TextUtils.isEmpty(key)) {
                // Offers whose network firm id equals the fixed key built here are left out of the
                // shared request and load timestamps. Any exception while reading the id counts as
                // not skipped.
                if (key.equals(StringConcat.concat("", ""))) {
                    return true;
                }
            }
        } catch (Throwable error) {
            StringConcat.concat("", "");
            error.getMessage();
        }
        return false;
    }

    private static boolean isSpecialType(OfferInfo offerInfo) {
        return offerInfo.getAdFormat() == 66;
    }

    private void setStartTime(String id, long time) {
        StringConcat.concat("", "");
        StringConcat.concat("", "");
        getStats(id).startTime = time;
    }

    public final void setLoadTime(String id, long time) {
        StringConcat.concat("", "");
        StringConcat.concat("", "");
        getStats(id).endTime = time;
    }

    public final long getTotalDuration() {
        if (loadTime != 0 && requestTime != 0) {
            // Returns requestTime minus loadTime, or 0 while either is unrecorded; for example,
            // loadTime 1000 and requestTime 1500 give 500.
            return requestTime - loadTime;
        }
        return 0;
    }

    public static long getRequestDuration(OfferInfo offerInfo) {
        // Subtracts the two stamps written by onStageRecorded; for example, expire 2000 and fill
        // 2600 give 600.
        return offerInfo.getFillTime() - offerInfo.getExpireTime();
    }

    private void setLoadDuration(String id, long duration) {
        StringConcat.concat("", "");
        StringConcat.concat("", "");
        getStats(id).loadDuration = duration;
    }

    private void setCreateTime(String id, long time) {
        StringConcat.concat("", "");
        StringConcat.concat("", "");
        getStats(id).createTime = time;
    }

    private void setReadyTime(String id, long time) {
        StringConcat.concat("", "");
        StringConcat.concat("", "");
        getStats(id).readyTime = time;
    }

    private void setShowTime(String id, long time) {
        StringConcat.concat("", "");
        StringConcat.concat("", "");
        getStats(id).showTime = time;
    }

    /**
     * A later setter call for the same id recreates an empty entry through getStats.
     */
    public final void removeStats(String id) {
        loadInfos.remove(id);
    }

    public final void onStageRecorded(int event, OfferInfo offer) {
        if (isInvalidRequest(offer)) {
            return;
        }
        long now = System.currentTimeMillis();
        switch (event) {
            case 4:
                if (!isSkipped(offer)) {
                    // Stage 4 updates the shared requestTime only for offers that are not skipped,
                    // but it stamps the offer's expire time in every case.
                    requestTime = now;
                }
                offer.setExpireTime(now);
                break;
            case 6:
                offer.setFillTime(now);
                break;
        }
    }

    public final void onEventRecorded(AdRequestInfo requestInfo, OfferInfo offer) {
        if (isInvalidRequest(offer)) {
            return;
        }
        String key = requestInfo.requestId;
        if (!TextUtils.isEmpty(key)) {
            long now = System.currentTimeMillis();
            // Only a request id equal to the fixed key built here records a start time, keyed by
            // the offer's request id so getBidInterval can find it.
            if (key.equals(StringConcat.concat("", ""))) {
                if (!isSkipped(offer)) {
                    loadTime = now;
                    startTimes.put(offer.getRequestId(), now);
                }
            }


        }
    }

    public final long getBidInterval(OfferInfo offerInfo) {
        if (TextUtils.isEmpty(offerInfo.getRequestId())) return 0L;
        long endTime = offerInfo.getExpireTime();
        Long startTime = startTimes.get(offerInfo.getRequestId());
        // A missing or zero start time, or a zero expire time, yields 0; otherwise start 1000 and
        // expire 1800 give 800.
        if (startTime != null && startTime != 0L && endTime != 0L) {
            return endTime - startTime;
        }
        return 0L;
    }

    public static String buildKey(AdCacheInfo adCacheInfo) {
        StringBuilder builder = new StringBuilder();
        j.l(builder, adCacheInfo.networkName, "", "");
        // The builder is passed to j.l with the network name, and the ad source id is appended
        // last.
        return builder.append(adCacheInfo.adSourceId).toString();
    }

    public final LoadStats getStats(String key) {
        LoadStats stats = loadInfos.get(key);
        if (stats == null) {
            // The lock on loadInfos plus the second lookup make concurrent first calls for a key
            // share one LoadStats instead of each storing its own.
            synchronized (loadInfos) {
                stats = loadInfos.get(key);
                if (stats == null) {
                    stats = new LoadStats();
                    loadInfos.put(key, stats);
                }
            }
        }
        return stats;
    }

    public final void setPreloadTime(String id, long time) {
        StringConcat.concat("", "");
        StringConcat.concat("", "");
        getStats(id).preloadTime = time;
    }

    static {
        tag = StringConcat.concat("", "");
        tag = "";
    }

}
