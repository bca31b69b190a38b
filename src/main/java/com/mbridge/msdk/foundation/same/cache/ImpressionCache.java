package com.mbridge.msdk.foundation.same.cache;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide memory of shown and loaded offers:
 * <ul>
 * <li>{@link #impressionTimes}: impression URL → when it was fired (each is fired once);</li>
 * <li>{@link #timestamps}: key → time of the last load, cleared when a unit's offers are dropped;</li>
 * <li>{@link #offerCache}: placement → ids of the offers shown there (with a tag);</li>
 * <li>per unit, the loaded offers of each request ({@link #addRecord}) and the id of the record the
 * unit last played ({@link #storeId}).</li>
 * </ul>
 */
public final class ImpressionCache {
    public static final Map<String, Long> impressionTimes = new ConcurrentHashMap<>();
    public static final Map<String, Long> timestamps = new ConcurrentHashMap<>();
    public static final Map<String, List<String>> offerCache = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, List<Record>>> RECORDS = new ConcurrentHashMap<>();
    private static final Map<String, String> STORED_IDS = new ConcurrentHashMap<>();

    /** One loaded offer: its id and its cache times (plct, plctb in seconds) from load time. */
    public static final class Record {
        public final String campaignId;
        public final long plct;
        public final long plctb;
        public final long timestamp;

        Record(String campaignId, long plct, long plctb, long timestamp) {
            this.campaignId = campaignId;
            this.plct = plct;
            this.plctb = plctb;
            this.timestamp = timestamp;
        }
    }

    private ImpressionCache() {
    }

    public static void addRecord(String unitId, String requestId, String campaignId, long plct, long plctb, long timestamp) {
        if (TextUtils.isEmpty(unitId) || requestId == null) return;
        Map<String, List<Record>> byRequest = RECORDS.get(unitId);
        if (byRequest == null) {
            byRequest = new ConcurrentHashMap<>();
            RECORDS.put(unitId, byRequest);
        }
        List<Record> list = byRequest.get(requestId);
        if (list == null) {
            list = new ArrayList<>();
            byRequest.put(requestId, list);
        }
        synchronized (list) {
            list.add(new Record(campaignId, plct, plctb, timestamp));
        }
        timestamps.put(unitId + "_" + requestId, timestamp);
    }

    public static void removeRecord(String unitId, String requestId) {
        Map<String, List<Record>> byRequest = unitId == null ? null : RECORDS.get(unitId);
        if (byRequest != null && requestId != null) byRequest.remove(requestId);
        if (unitId != null && requestId != null) timestamps.remove(unitId + "_" + requestId);
    }

    /** Remembers which record (key) the unit played last: "requestId_value". */
    public static void storeId(String unitId, String requestId, String value) {
        if (TextUtils.isEmpty(unitId)) return;
        STORED_IDS.put(unitId, requestId + "_" + value);
    }

    public static String getStoredId(String unitId) {
        return unitId == null ? null : STORED_IDS.get(unitId);
    }

    public static void removeById(String unitId) {
        if (unitId != null) STORED_IDS.remove(unitId);
    }

    /** Notes that the offer was shown at the placement; the tag tells the kind of show. */
    public static void recordOffer(String placementId, CampaignEx campaign, String tag) {
        if (campaign == null || TextUtils.isEmpty(campaign.getId())) return;
        String key = placementId == null ? "" : placementId;
        List<String> ids = offerCache.get(key);
        if (ids == null) {
            ids = new ArrayList<>();
            offerCache.put(key, ids);
        }
        synchronized (ids) {
            ids.add(TextUtils.isEmpty(tag) ? campaign.getId() : campaign.getId() + "_" + tag);
        }
    }
}
