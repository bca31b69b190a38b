/*
 * Keeps per-unit-group click and impression timestamps plus the latest qualifying failure, and
 * answers whether a candidate is still inside a click, impression or failure cooldown. Each check
 * adds an interval to a stored millisecond timestamp and compares the sum with the current
 * wall-clock time. Failure suppression needs two earlier calls: parseCaps must install the
 * interval table and recordFailure must store a failure for the unit group. Until both have
 * happened, isSuppressed returns false. The single shared instance's maps are read and written by
 * every caller.
 */
package com.anythink.core.common;

import android.text.TextUtils;

import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.api.AdError;
import com.anythink.core.common.config2.AdCandidate;

import codec.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 频率控制器。
 * 记录时间戳与失败信息，
 * 并通过 {@link #isSuppressed} 判定当前平台是否处于被限制状态。
 */
public class CapController {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile CapController instance;

    public static String lastKey = "";

    /*
     * key: unitGroupId
     * value: 毫秒时间戳
     */
    public ConcurrentHashMap<String, Long> lastImpressionTimes = new ConcurrentHashMap<>();

    /*
     * key: unitGroupId
     * value: 毫秒时间戳
     */
    public ConcurrentHashMap<String, Long> lastClickTimes = new ConcurrentHashMap<>();

    /**
     * 当前失败记录，key 为 unitGroupId。
     */
    public Map<String, FailureRecord> failedPlatforms = new ConcurrentHashMap<>(5);

    /**
     * 频控配置，外层 key 为类别编号，内层 key 为平台代码，value 为间隔时长。
     */
    public Map<String, Map<String, Long>> capsByPlacement;

    /**
     * Private so that getInstance is the only way to obtain the controller.
     */
    private CapController() {
    }

    public static CapController getInstance() {
        if (instance == null) {
            synchronized (CapController.class) {
                if (instance == null) {
                    instance = new CapController();
                }
            }
        }
        return instance;
    }

    /**
     * 判断该广告位当前是否命中点击频控。
     *
     * @return true 表示处于频控期内
     */
    public final boolean isClickCooldown(AdCandidate adCandidate) {
        // Candidates with status 7 are never click-capped, whatever timestamps are stored.
        if (adCandidate.getStatus() == 7) {
            return false;
        }
        // A show time of 0 turns the click cap off for this candidate.
        if (adCandidate.getShowTime() == 0) {
            return false;
        }
        // With no recorded click the base stays 0. The sum is then just the interval, which is far
        // below any current epoch time, so the check returns false.
        long lastClickTime = 0;
        if (lastClickTimes.get(adCandidate.getUnitGroupId()) != null) {
            lastClickTime = lastClickTimes.get(adCandidate.getUnitGroupId());
        }
        // The candidate's show time acts as the interval. For example, a 30000 value with a last
        // click at T keeps the cap on while now is at most T + 30000.
        return adCandidate.getShowTime() + lastClickTime >= System.currentTimeMillis();
    }

    /**
     * 记录某个广告位的上一次点击时间。
     *
     * @param unitGroupId 广告位
     * @param clickTime   毫秒时间戳
     */
    private void putClickTime(String unitGroupId, long clickTime) {
        lastClickTimes.put(unitGroupId, clickTime);
    }

    /**
     * 判断该广告位当前是否命中曝光频控。
     *
     */
    public final boolean isImpressionCooldown(AdCandidate adCandidate) {
        // A load time of 0 turns the impression cap off for this candidate.
        if (adCandidate.getLoadTime() == 0) {
            return false;
        }
        long lastImpressionTime = 0;
        if (lastImpressionTimes.get(adCandidate.getUnitGroupId()) != null) {
            lastImpressionTime = lastImpressionTimes.get(adCandidate.getUnitGroupId());
        }
        // Mirrors the click check: the load time is the interval added to the last impression
        // timestamp stored by putImpressionTime.
        return adCandidate.getLoadTime() + lastImpressionTime >= System.currentTimeMillis();
    }

    /**
     * 记录某个广告位的上一次曝光时间。
     */
    public final void putImpressionTime(String unitGroupId, long time) {
        lastImpressionTimes.put(unitGroupId, time);
    }

    /**
     * 解析频控配置并缓存,外层 key 为类别编号，内层 key 为平台代码，value 为间隔时长。
     */
    public final void parseCaps(String json) {
        // The table is replaced before parsing starts. Malformed JSON therefore leaves an empty,
        // non-null map, and isSuppressed goes on to find no interval and returns false.
        capsByPlacement = new ConcurrentHashMap<>(3);
        try {
            JSONObject root = new JSONObject(json);
            Iterator<String> typeIterator = root.keys();
            while (typeIterator.hasNext()) {
                try {
                    String placementTypeKey = typeIterator.next();
                    // optJSONObject returns null when the value is not an object. The keys() call
                    // below then throws, and only this category is skipped.
                    JSONObject placementJson = root.optJSONObject(placementTypeKey);
                    Map<String, Long> intervalMap = new HashMap<>(3);
                    Iterator<String> unitIterator = placementJson.keys();
                    while (unitIterator.hasNext()) {
                        try {
                            String unitGroupId = unitIterator.next();
                            // getLong throws for non-numeric values, so just that entry is
                            // dropped. isSuppressed later looks these inner keys up by a failure
                            // record's platform code.
                            intervalMap.put(unitGroupId, placementJson.getLong(unitGroupId));
                        } catch (Throwable t) {
                            /* 忽略单项配置错误 */
                        }
                    }
                    // A category whose entries all failed is still stored, as an empty map.
                    capsByPlacement.put(placementTypeKey, intervalMap);
                } catch (Throwable t) {
                    /* 忽略单个类别配置错误 */
                }
            }
        } catch (Throwable t) {
            /* 整体解析失败，保持空状态 */
        }
    }

    /**
     * 记录当前错误信息，供频控使用。
     */
    public final void recordFailure(String unitGroupId, long timeMs, AdError error) {
        // 仅在指定错误码时记录失败时间戳
        if (!TextUtils.equals(error.getCode(), StringDecoder.decode("", ""))) {
            // The error must be non-null, since getCode is called on it. Failures with any other
            // code leave the stored record untouched.
            return;
        }
        // Only one record is kept per unit group. A later failure overwrites both the platform
        // code and the time of the earlier one.
        FailureRecord failureRecord = failedPlatforms.get(unitGroupId);
        if (failureRecord == null) {
            failureRecord = new FailureRecord();
        }
        failureRecord.platformCode = error.getPlatformCode();
        failureRecord.timestamp = timeMs;
        failedPlatforms.put(unitGroupId, failureRecord);
    }

    /**
     * 判断该广告位当前是否命中失败频控。
     *
     * @return true 表示处于频控期内，不应再次使用该平台
     */
    public final boolean isSuppressed(int adType, PlacementConfig2 pConf, AdCandidate targetPlatform) {
        // Returns false until parseCaps has run at least once.
        if (capsByPlacement == null) {
            return false;
        }
        // An empty allowed-type list disables failure suppression for this placement.
        List<Integer> allowedTypes = pConf.getAllowedTypes();
        if (allowedTypes.size() == 0) {
            return false;
        }
        String unitGroupId = targetPlatform.getUnitGroupId();
        FailureRecord failureRecord = failedPlatforms.get(unitGroupId);
        if (failureRecord == null) {
            return false;
        }
        // Maps the ad type to a trigger type: 1 and 3–7 give 3, 8 gives 2, and every other value
        // (0, 2 and above 8 included) gives 1. For example, adType 8 is only capped if the
        // placement's allowed types contain 2.
        int triggerType;
        switch (adType) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                triggerType = 3;
                break;
            case 8:
                triggerType = 2;
                break;
            default:
                triggerType = 1;
                break;
        }
        if (!allowedTypes.contains(triggerType)) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            return false;
        }
        // The category id becomes the outer key that parseCaps read from the JSON.
        String placementTypeKey = String.valueOf(targetPlatform.getCategoryId());
        Map<String, Long> intervalMap = capsByPlacement.get(placementTypeKey);
        if (intervalMap == null) {
            return false;
        }
        // The interval is chosen by the platform that failed, not by the unit group. A platform
        // absent from this category's table is never suppressed.
        Long cooldownMs = intervalMap.get(failureRecord.platformCode);
        if (cooldownMs == null) {
            return false;
        }
        // For example, a failure at T with a 60000 interval suppresses the platform while now is
        // at most T + 60000.
        return failureRecord.timestamp + cooldownMs >= System.currentTimeMillis();
    }

    /**
     * 单条失败记录。
     */
    public static final class FailureRecord {
        /**
         * The platform code taken from the last recorded error. isSuppressed uses it to look up
         * the cooldown interval.
         */
        public String platformCode;
        /**
         * 最新失败时间戳，毫秒。
         */
        public long timestamp;
    }
}
