/*
 * Turns ad lifecycle happenings into telemetry records. Most reporters copy values from offers,
 * cache entries, bids, placement configs or plain arguments into the generic string slots of a new
 * AdRequestInfo, set its requestId from StringDecoder and hand it to processReport. processReport
 * runs on TaskScheduler. It fills adType, networkName, extraJson, ecpmLevel and the title
 * timestamp, then checks the AdConfig rules: records matched by shouldTrack are dropped, records
 * passing isAdKeyAllowed go to ReportManager, and the rest go to HttpEventSender, each with the
 * isRemoteRuleBlocked result. Some reporters also build their record on the scheduler through
 * runAsync, and cachedDiskSpace is the only static state, filled by reportDeviceState.
 */
package com.anythink.core.common.report2;

import android.app.KeyguardManager;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.text.TextUtils;

import com.anythink.core.api.AdError;
import com.anythink.core.basead.adx.api.ATAdxSetting;
import com.anythink.core.bidding.result.BidResult;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdCacheItem;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.config2.AdPlacement;
import com.anythink.core.common.config2.AdRequestInfo;
import com.anythink.core.common.config2.BaseAdRequest;
import com.anythink.core.common.config2.BannerOffer;
import com.anythink.core.common.config2.BidContext;
import com.anythink.core.common.config2.BidOffer;
import com.anythink.core.common.config2.BidRequest;
import com.anythink.core.common.config2.LoadStats;
import com.anythink.core.common.config2.NativeOffer;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.config2.VideoOffer;
import com.anythink.core.common.device.AndroidUtils;
import com.anythink.core.common.device.ExtrasParser;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.core.common.monitor.DeviceInfo;
import com.anythink.core.common.monitor.ResourceMonitor;
import com.anythink.core.ad.AdConfig;
import com.anythink.core.ad.OfferConfigStore;
import com.anythink.core.ad.PlacementConfig;
import com.anythink.core.ad.PlacementConfig2;

import codec.StringDecoder;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据上报管理类
 */
public final class EventTracker {
    /**
     * Event type, state and level codes. TYPE_SHOW and TYPE_RESPONSE choose which fields
     * reportIntervalEvent fills, and LEVEL_NONE is compared with bidCount in reportDetailedEvent
     * to decide whether realOrder is written.
     */
    public static final int TYPE_SHOW = 3;
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_FIVE = 5;
    public static final int TYPE_REQUEST = 1;
    public static final int STATE_FAILED = 3;
    public static final int TYPE_CLICK = 4;
    public static final int TYPE_RESPONSE = 2;
    public static final int STATE_NONE = 0;
    public static final int LEVEL_THREE = 3;
    public static final int STATE_READY = 1;
    public static final int LEVEL_FOUR = 4;
    public static final int STATE_ONE = 1;
    public static final int TYPE_CLOSE = 5;
    public static final int LEVEL_ONE = 1;
    public static final int STATE_LOADING = 2;
    public static final int LEVEL_TWO = 2;

    /**
     * Free space of the data partition in whole megabytes followed by a decoded suffix.
     * reportDeviceState fills it on first use and reads it afterwards. While it is empty, each
     * reportDeviceState call runs the StatFs query again.
     */
    private static String cachedDiskSpace = "";

    /**
     * Returns the isAllowedByRules result. processReport, reportDeviceState and
     * reportResourceState all return without sending when this is true, so a true result means the
     * event is suppressed, not sent.
     */
    public static boolean shouldTrack(AdConfig adConfig, AdRequestInfo requestInfo) {
        return isAllowedByRules(adConfig, requestInfo);
    }

    public static String getCachedDiskSpace() {
        return cachedDiskSpace;
    }

    /**
     * Builds a four-value event. requestId is decoded only when the constructor left it empty,
     * because processReport's rule checks key on requestId. Each argument overrides its field only
     * when non-empty, so null or "" leaves the constructor's value in place.
     */
    public static void reportCustomEvent(String videoUrl, String clickUrl, String downloadUrl, String deepLink) {
        AdRequestInfo info = new AdRequestInfo("", "");
        if (TextUtils.isEmpty(info.requestId)) {
            info.requestId = StringDecoder.decode("", "");
        }
        // The app id from SdkManager goes into sessionId, so this record carries the app it
        // belongs to even without an ad source.
        info.sessionId = SdkManager.getInstance().getAppId();
        if (!TextUtils.isEmpty(videoUrl)) {
            info.videoUrl = videoUrl;
        }
        if (!TextUtils.isEmpty(clickUrl)) {
            info.clickUrl = clickUrl;
        }
        if (!TextUtils.isEmpty(downloadUrl)) {
            info.downloadUrl = downloadUrl;
        }
        if (!TextUtils.isEmpty(deepLink)) {
            info.deepLink = deepLink;
        }
        processReport(info);
    }

    /**
     * Same test as isAdKeyAllowed. With no unitId, the presence of requestId as a policy key
     * decides. With a unitId, the mapped value must contain it as a substring: for the map {k:
     * "u1,u2"}, requestId k with unitId u2 gives true, and so does unitId "u" because only
     * containment is checked. A null map gives false.
     */
    private static boolean isInAdMap(AdConfig adConfig, AdRequestInfo requestInfo) {
        Map<String, String> policyMap = adConfig.getPolicyMap();
        if (policyMap != null) {
            if (TextUtils.isEmpty(requestInfo.unitId)) return policyMap.containsKey(requestInfo.requestId);

            if (policyMap.containsKey(requestInfo.requestId)) {
                String unitIds = policyMap.get(requestInfo.requestId);
                if (!TextUtils.isEmpty(unitIds)) {
                    if (unitIds.contains(requestInfo.unitId)) return true;
                }
            }
        }
        return false;
    }

    /**
     * Reports a failed ad source. Level goes to imageUrl, rank to price and priority to iconUrl.
     * Without an adError the error text and code slots stay unset. The whole build is inside a
     * catch-all, so a null offerInfo or any exception from a getter drops the event silently.
     */
    public static void reportAdError(final OfferInfo offerInfo, final AdError adError) {
        try {
            AdRequestInfo adRequestInfo = new AdRequestInfo(offerInfo.getPlacementKey(), null);
            adRequestInfo.requestId = StringDecoder.decode("", "");
            adRequestInfo.placementId = offerInfo.getSourceName();
            adRequestInfo.adSourceId = offerInfo.getAdSourceId();
            adRequestInfo.imageUrl = String.valueOf(offerInfo.getLevel());
            adRequestInfo.price = String.valueOf(offerInfo.getRank2());
            adRequestInfo.iconUrl = String.valueOf(offerInfo.getPriority());

            // The network name is looked up by ad source id in OfferConfigStore. An unknown id
            // leaves description as an empty string instead of null.
            PlacementConfig2 placementConfig2 = OfferConfigStore.getInstance(SdkManager.getInstance().getAppContext())
                    .getPlacementConfig(offerInfo.getAdSourceId());
            adRequestInfo.description = placementConfig2 != null ? placementConfig2.getNetworkName() : "";

            if (adError != null) {
                adRequestInfo.videoUrl = adError.printStackTrace(); // 错误信息
                adRequestInfo.clickUrl = adError.getCode(); // 错误码
            }
            adRequestInfo.sdkVersion = offerInfo.getExtraInfo();
            adRequestInfo.userAgent = offerInfo.getOfferExtra();
            adRequestInfo.config = offerInfo.getConfigJson();
            processReport(adRequestInfo);
        } catch (Throwable e) {
        }
    }

    /**
     * Returns its argument so a caller can store and use the value in one expression.
     */
    public static String setCachedDiskSpace(String value) {
        cachedDiskSpace = value;
        return value;
    }

    /**
     * Argument order differs from field order only in adType. reportSimpleEvent calls this with a
     * placement id, an ad source id and a version, which land in clickUrl, videoUrl and adType
     * respectively.
     */
    public static void reportBasicEvent(String clickUrl, String videoUrl, String adType, String downloadUrl) {
        AdRequestInfo info = new AdRequestInfo(null, null);
        info.requestId = StringDecoder.decode("", "");
        info.adType = adType;
        info.videoUrl = videoUrl;
        info.clickUrl = clickUrl;
        info.downloadUrl = downloadUrl;
        processReport(info);
    }

    /**
     * Cache-and-offer event. Either argument being null sends nothing. The creative URL is filled
     * only for VideoOffer, and other offer types report an empty downloadUrl. The int code is
     * written as a string into appId.
     */
    public static void reportOfferEvent(AdCacheInfo cacheInfo, AdOffer offerInfo, int code) {
        if (cacheInfo == null || offerInfo == null) return;
        AdRequestInfo adRequestInfo = new AdRequestInfo(null, null);
        adRequestInfo.requestId = StringDecoder.decode("", "");
        adRequestInfo.placementId = cacheInfo.networkName;
        adRequestInfo.adSourceId = cacheInfo.placementId;
        adRequestInfo.price = String.valueOf(cacheInfo.width);
        adRequestInfo.imageUrl = String.valueOf(cacheInfo.sortOrder);
        adRequestInfo.videoUrl = offerInfo.getName();
        adRequestInfo.clickUrl = offerInfo.getDescription();
        adRequestInfo.downloadUrl = offerInfo instanceof VideoOffer ? ((VideoOffer) offerInfo).getCreativeUrl() : "";
        adRequestInfo.deepLink = String.valueOf(cacheInfo.height);
        adRequestInfo.packageName = String.valueOf(cacheInfo.requestId);
        adRequestInfo.appId = String.valueOf(code);
        adRequestInfo.appKey = String.valueOf(cacheInfo.title);
        processReport(adRequestInfo);
    }

    /**
     * Rule check behind shouldTrack, where true means the event is suppressed. A debugger config
     * always returns true. Next, the config's creative type is parsed as a JSON array and an
     * element equal to offerId gives true: for ["a","b"] and offerId "b", the second element
     * matches. Malformed JSON is ignored and falls through. Finally the ratio map is tested like
     * the policy map in isAdKeyAllowed, keyed by requestId with a substring match on unitId.
     */
    private static boolean isAllowedByRules(AdConfig config, AdRequestInfo requestInfo) {
        if (SdkManager.getInstance().hasDebuggerConfig()) {
            return true;
        }
        String creativeType = config.getCreativeType();
        String offerId = requestInfo.offerId;
        if (!TextUtils.isEmpty(offerId) && !TextUtils.isEmpty(creativeType)) {
            try {
                // The parse sits inside a try so a malformed config string only skips this test
                // instead of aborting the check.
                JSONArray jsonArray = new JSONArray(creativeType);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    String optString = jsonArray.optString(i);
                    if (TextUtils.equals(offerId, optString)) {
                        return true;
                    }
                }
            } catch (Throwable e) {
            }
        }

        Map<String, String> ratioMap = config.getRatioMap();
        if (ratioMap != null) {
            // With no unitId, the presence of the key alone decides. With a unitId, the mapped
            // value must contain it, and anything else falls to false.
            boolean contains = ratioMap.containsKey(requestInfo.requestId);
            if (TextUtils.isEmpty(requestInfo.unitId)) {
                return contains;
            } else if (contains) {
                String unitId = ratioMap.get(requestInfo.requestId);
                if (!TextUtils.isEmpty(unitId) && unitId.contains(requestInfo.unitId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shared builder for the two failure reporters. Each argument goes to a fixed field by
     * position, so callers' names do not match these. reportAdFailure passes its priority as level
     * (iconUrl), its level as configIndex (imageUrl), -1 as bannerCount and its flag as bidCount.
     * With flag 0, realOrder is written to trackingUrl.
     */
    private static void reportDetailedEvent(String placementId, String adSourceId, int price, int level,
                                            int adType, String placementKey, String configUrl, int bannerCount,
                                            int bidCount, AdError adError, int priority, double duration,
                                            long realOrder, int configIndex, int offerIndex, int clickPosition,
                                            String className, String sdkVersion, JSONObject placementJson) {
        AdRequestInfo info = new AdRequestInfo(configUrl, String.valueOf(adType));
        info.requestId = StringDecoder.decode("", "");
        info.placementId = placementId;
        info.adSourceId = adSourceId;
        info.price = String.valueOf(price);
        info.iconUrl = String.valueOf(level);
        info.imageUrl = String.valueOf(configIndex);
        info.videoUrl = String.valueOf(adType);
        info.clickUrl = placementKey;
        info.downloadUrl = String.valueOf(bannerCount);
        info.deepLink = String.valueOf(bidCount);
        // The platform code and message come from adError. A null adError leaves both as empty
        // strings, so the record still carries the two fields.
        info.packageName = adError != null ? adError.getPlatformCode() : "";
        info.appId = adError != null ? adError.getPlatformMSG() : "";
        info.appKey = String.valueOf(priority);
        info.appSecret = String.valueOf(duration);

        // realOrder is reported only when bidCount equals LEVEL_NONE (0).
        // reportAdFailureWithDuration passes its duration there, so a load duration appears only
        // for flag 0.
        if (bidCount == LEVEL_NONE) {
            info.trackingUrl = String.valueOf(realOrder);
        }

        info.impressionUrl = String.valueOf(offerIndex);
        info.notifyUrl = String.valueOf(clickPosition);
        PlacementConfig2 placementConfig = OfferConfigStore.getInstance(SdkManager.getInstance().getAppContext())
                .getPlacementConfig(adSourceId);
        info.description = placementConfig != null ? placementConfig.getNetworkName() : "";
        info.sdkVersion = className;
        info.userAgent = sdkVersion;
        // A null placementJson leaves config as the constructor set it.
        if (placementJson != null) {
            info.config = placementJson;
        }
        processReport(info);
    }

    /**
     * Memory snapshot tied to a cache entry. cacheInfo is read before any check, so it must be
     * non-null. maxMemory and availableMemory are sent as raw numbers, while memoryClass and
     * availableBytes are divided by 1024 twice as doubles and formatted with a decoded pattern:
     * 268435456 bytes becomes 256.0 before formatting.
     */
    public static void reportMemoryStats(
            AdCacheInfo cacheInfo,
            AdOffer offer,
            int showId,
            long maxMemory,
            long memoryClass,
            long availableMemory,
            long availableBytes
    ) {
        AdRequestInfo adRequestInfo = new AdRequestInfo(String.valueOf(cacheInfo.height), String.valueOf(cacheInfo.priority));
        adRequestInfo.requestId = StringDecoder.decode("", "");
        adRequestInfo.placementId = cacheInfo.networkName;
        adRequestInfo.adSourceId = cacheInfo.placementId;
        adRequestInfo.imageUrl = String.valueOf(cacheInfo.sortOrder);
        adRequestInfo.price = String.valueOf(cacheInfo.width);
        adRequestInfo.videoUrl = String.valueOf(cacheInfo.priority);
        adRequestInfo.clickUrl = cacheInfo.adSourceId;
        adRequestInfo.downloadUrl = String.valueOf(cacheInfo.height);
        // Only a VideoOffer adds its creative URL and name. Any other offer type, including null,
        // leaves deepLink and packageName unset.
        if (offer instanceof VideoOffer) {
            adRequestInfo.deepLink = ((VideoOffer) offer).getCreativeUrl();
            adRequestInfo.packageName = ((VideoOffer) offer).getName();
        }

        adRequestInfo.appId = String.valueOf(showId);
        adRequestInfo.appKey = String.valueOf(maxMemory);
        adRequestInfo.appSecret = String.format(StringDecoder.decode("", ""), memoryClass / 1024.0 / 1024.0);
        adRequestInfo.trackingUrl = String.valueOf(availableMemory);
        adRequestInfo.impressionUrl = String.format(StringDecoder.decode("", ""), availableBytes / 1024.0 / 1024.0);
        processReport(adRequestInfo);
    }

    /**
     * 在OfferConfigStore类里面 根据adSourceId 搞到PlacementConfig2对象 再拿到里面的extraMap
     */
    public static void applyAdDetails(AdRequestInfo adRequestInfo) {
        // processReport calls this only when adSourceId is non-empty. When no config exists for
        // the id, extraJson keeps whatever it held before.
        String adSourceId = adRequestInfo.adSourceId;
        PlacementConfig2 item = OfferConfigStore.getInstance(SdkManager.getInstance().getAppContext())
                .getPlacementConfig(adSourceId);
        if (item != null) {
            adRequestInfo.extraJson = new JSONObject(item.getExtraMap());
        }
    }

    /**
     * Same decision as isRemoteRuleBlocked. requestId, offerId and unitId must all be non-empty,
     * and a type map must exist for requestId. If the map holds the decoded key, its value must
     * contain unitId whatever the offerId is. Otherwise the entry for offerId must exist and
     * contain unitId. Any missing piece gives false.
     */
    private static boolean matchesRemoteRule(AdRequestInfo adRequestInfo, AdConfig adConfig) {
        boolean emptyRequestId = TextUtils.isEmpty(adRequestInfo.requestId);
        if (emptyRequestId || TextUtils.isEmpty(adRequestInfo.offerId) || TextUtils.isEmpty(adRequestInfo.unitId))
            return false;

        Map<String, String> typeMap = adConfig.getTypeMapByKey(adRequestInfo.requestId);
        if (typeMap == null) return false;

        if (typeMap.containsKey(StringDecoder.decode("", ""))) {
            String value = typeMap.get(StringDecoder.decode("", ""));
            if (TextUtils.isEmpty(value) || !value.contains(adRequestInfo.unitId)) {
                return false;
            }
        } else {
            if (!typeMap.containsKey(adRequestInfo.offerId)) return false;

            String value = typeMap.get(adRequestInfo.offerId);
            if (TextUtils.isEmpty(value) || !value.contains(adRequestInfo.unitId)) return false;
        }
        return true;
    }

    /**
     * Failure without timing. Fields are read from offerInfo and passed to reportDetailedEvent
     * with -1 for bannerCount and 0 for realOrder. Any exception, including a null offerInfo, is
     * swallowed and nothing is sent.
     */
    public static void reportAdFailure(OfferInfo offerInfo, int flag, AdError adError) {
        try {
            String placementName = offerInfo.getSourceName();
            String adSourceId = offerInfo.getAdSourceId();
            int price = offerInfo.getRank2();
            int priority = offerInfo.getPriority();
            int adType = offerInfo.getAdFormat();
            String placementId = offerInfo.getPlacementId3();
            String placementKey = offerInfo.getPlacementKey();
            int bidCount = offerInfo.getBidCount();
            double payout = offerInfo.getPayout();
            int level = offerInfo.getLevel();
            int offerIndex = offerInfo.getOfferIndex();
            int clickPosition = offerInfo.clickPosition;
            String extraInfo = offerInfo.getExtraInfo();
            String userAgent = offerInfo.getOfferExtra();
            JSONObject configJson = offerInfo.getConfigJson();

            reportDetailedEvent(placementName, adSourceId, price, priority, adType, placementId, placementKey,
                    -1, flag, adError, bidCount, payout, 0L, level, offerIndex, clickPosition,
                    extraInfo, userAgent, configJson
            );
        } catch (Throwable e) {
        }
    }

    /**
     * Entry point for records built elsewhere. They go through the same enrichment and rule checks
     * as the records built here. A null record is ignored by processReport.
     */
    public static void reportEvent(AdRequestInfo adRequestInfo) {
        processReport(adRequestInfo);
    }

    /**
     * Decides the delivery path in processReport: true sends the record through ReportManager,
     * false through HttpEventSender. The policy map is keyed by requestId. With an empty unitId
     * only the key's presence counts; otherwise the mapped value must contain unitId, so for {k:
     * "a,b"} and unitId "b" this returns true.
     */
    public static boolean isAdKeyAllowed(AdConfig adConfig, AdRequestInfo adRequestInfo) {
        Map<String, String> policyMap = adConfig.getPolicyMap();
        if (policyMap != null) {
            if (TextUtils.isEmpty(adRequestInfo.unitId)) {
                return policyMap.containsKey(adRequestInfo.requestId);
            }

            if (policyMap.containsKey(adRequestInfo.requestId)) {
                String requestId = policyMap.get(adRequestInfo.requestId);
                if (!TextUtils.isEmpty(requestId) && requestId.contains(adRequestInfo.unitId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Like reportAdFailure, but the window width is passed as bannerCount and duration as
     * realOrder. reportDetailedEvent writes realOrder only when flag is 0, so for other flags the
     * duration is not in the record.
     */
    public static void reportAdFailureWithDuration(final OfferInfo offerInfo, int flag, AdError adError, long duration) {
        try {
            String sourceName = offerInfo.getSourceName();
            String adSourceId = offerInfo.getAdSourceId();
            int ecpmLevel = offerInfo.getRank2();
            int priority = offerInfo.getPriority();
            int adFormat = offerInfo.getAdFormat();
            String placementId3 = offerInfo.getPlacementId3();
            String placementKey = offerInfo.getPlacementKey();
            int screenWidth = offerInfo.getWindowWidth();
            int bidCount = offerInfo.getBidCount();
            double payout = offerInfo.getPayout();
            int level = offerInfo.getLevel();
            int offerIndex = offerInfo.getOfferIndex();
            int clickPosition = offerInfo.clickPosition;
            String packageVersion = offerInfo.getExtraInfo();
            String offerExtra = offerInfo.getOfferExtra();
            JSONObject configJson = offerInfo.getConfigJson();

            reportDetailedEvent(
                    sourceName,
                    adSourceId,
                    ecpmLevel,
                    priority,
                    adFormat,
                    placementId3,
                    placementKey,
                    screenWidth,
                    flag,
                    adError,
                    bidCount,
                    payout,
                    duration,
                    level,
                    offerIndex,
                    clickPosition,
                    packageVersion,
                    offerExtra,
                    configJson
            );
        } catch (Throwable e) {
        }
    }

    /**
     * Reports an ad source's settings from its config. The first argument becomes placementId and
     * packageName, and the second becomes adSourceId, so processReport's per-source lookups use
     * the second. Without a config, price falls back to 0, weight and network name to "", and the
     * placement id used by the constructor to "".
     */
    public static void reportAdInfo(String adSourceId, String placementId, PlacementConfig2 placementConfig2, int eCPMLevel, String extrasKey, Map<String, Object> extrasMap) {
        try {
            String placementIdValue = placementConfig2 != null ? String.valueOf(placementConfig2.getPlacementId()) : "";
            AdRequestInfo request = new AdRequestInfo(placementIdValue, "");
            request.requestId = StringDecoder.decode("", "");
            request.placementId = adSourceId;
            request.adSourceId = placementId;
            request.price = String.valueOf(placementConfig2 != null ? placementConfig2.getPrice() : 0);
            request.iconUrl = StringDecoder.decode("", "");
            request.imageUrl = String.valueOf(placementConfig2 != null ? placementConfig2.getWeight() : "");
            request.videoUrl = String.valueOf(eCPMLevel);
            request.clickUrl = extrasKey;
            request.packageName = adSourceId;
            request.appId = StringDecoder.decode("", "");
            request.description = placementConfig2 != null ? placementConfig2.getNetworkName() : "";
            request.sdkVersion = placementConfig2 != null ? placementConfig2.getSdkVersion() : "";

            // The user agent and the JSON config come from the extras map under a decoded key and
            // through ExtrasParser. A missing key or a null result leaves the field as it was.
            if (extrasMap != null) {
                Object userAgent = extrasMap.get(StringDecoder.decode("", ""));
                if (userAgent != null) {
                    request.userAgent = userAgent.toString();
                }

                JSONObject jsonObject = ExtrasParser.extractJsonObject(extrasMap);
                if (jsonObject != null) {
                    request.config = jsonObject;
                }
            }

            processReport(request);
        } catch (Throwable e) {
        }
    }

    /**
     * Reports a load result. This method has no try, so a null offerInfo throws to the caller. The
     * flag chooses which decoded constant goes into deepLink, and isLoaded is sent as "true" or
     * "false". After processReport, LoadTimeTracker receives the same AdRequestInfo instance
     * together with the offer.
     */
    public static void reportAdResult(final OfferInfo offerInfo, boolean flag) {
        String flagStr;

        AdRequestInfo request = new AdRequestInfo(offerInfo.getPlacementKey(), String.valueOf(offerInfo.getAdFormat()));
        request.requestId = StringDecoder.decode("", "");
        request.placementId = offerInfo.getSourceName();
        request.adSourceId = offerInfo.getAdSourceId();
        request.unitId = offerInfo.getPlacementKey();
        request.price = String.valueOf(offerInfo.getRank2());
        request.iconUrl = String.valueOf(offerInfo.getPriority());
        request.imageUrl = String.valueOf(offerInfo.getLevel());
        request.videoUrl = String.valueOf(offerInfo.getAdFormat());
        request.clickUrl = offerInfo.getPlacementId3();
        request.downloadUrl = String.valueOf(offerInfo.getWindowHeight());
        if (flag) {
            flagStr = "";
        } else {
            flagStr = "";
        }
        request.deepLink = StringDecoder.decode(flagStr, "");
        request.packageName = String.valueOf(offerInfo.isLoaded);

        // For ad format 66 the banner, gate and view counts are added, and each is skipped when
        // zero so the field stays unset instead of "0".
        if (offerInfo.getAdFormat() == 66) {
            int bannerCount = offerInfo.getBannerCount();
            if (bannerCount != 0) {
                String valueOf = String.valueOf(bannerCount);
                request.appId = valueOf;
            }

            int gateCount = offerInfo.getGateCount();
            if (gateCount != 0) {
                String valueOf2 = String.valueOf(gateCount);
                request.appSecret = valueOf2;
            }

            int viewCount = offerInfo.getViewCount();
            if (viewCount != 0) {
                String valueOf3 = String.valueOf(viewCount);
                request.trackingUrl = valueOf3;
            }
        }

        request.appKey = offerInfo.getPlacementKey();
        PlacementConfig2 config = OfferConfigStore.getInstance(SdkManager.getInstance()
                .getAppContext()).getPlacementConfig(offerInfo.getAdSourceId());
        request.description = config != null ? config.getNetworkName() : "";
        request.unitId = offerInfo.getPlacementKey();
        request.sdkVersion = offerInfo.getExtraInfo();
        request.userAgent = offerInfo.getOfferExtra();
        JSONObject configJson = offerInfo.getConfigJson();
        request.config = configJson;
        processReport(request);
        LoadTimeTracker.getInstance().onEventRecorded(request, offerInfo);
    }

    /**
     * Same as reportAdRequestAsync with timestamp 0. Because landingUrl is written only for a
     * positive timestamp, these records carry no landingUrl.
     */
    public static void reportAdRequest(String placementId, String adSourceId, boolean isCache,
                                       int channelAndProc, PlacementConfig2 adResponse,
                                       AdCacheItem cacheItem, String cacheLevel, String cacheKey,
                                       Map<String, Object> extras, AdPlacement adPlacement) {
        reportAdRequestAsync(placementId, adSourceId, isCache, channelAndProc, adResponse,
                cacheItem, cacheLevel, cacheKey, extras, adPlacement, 0L);
    }

    /**
     * Reports a request served from cache or fresh, built on the scheduler thread through
     * runAsync. When the cache item has tracking info, that offer supplies most fields. Otherwise
     * the placement config or the extras map fill in, and decoded defaults cover what remains.
     */
    public static void reportAdRequestAsync(final String placementId, final String adSourceId, final boolean isCache,
                                            final int channelAndProc, final PlacementConfig2 placementConfig, final AdCacheItem cacheItem,
                                            final String cacheLevel, final String cacheKey, final Map<String, Object> extras,
                                            final AdPlacement adPlacement, final long timestamp) {
        // The try covers only posting the task; an exception thrown inside run() is not caught
        // here.
        try {
            runAsync(new Runnable() {
                @Override
                public final void run() {
                    OfferInfo offerInfo = null;
                    if (cacheItem != null) offerInfo = cacheItem.getTrackingInfo();

                    AdRequestInfo request = new AdRequestInfo(
                            placementConfig != null ? String.valueOf(placementConfig.getPlacementId()) : "",
                            offerInfo != null ? String.valueOf(offerInfo.getAdFormat()) : ""
                    );

                    request.requestId = StringDecoder.decode("", "");
                    request.placementId = placementId;
                    request.adSourceId = adSourceId;

                    // Price falls back in order: the offer's rank, then the config price, then a
                    // decoded default.
                    if (offerInfo != null) {
                        request.price = String.valueOf(offerInfo.getRank2());
                    } else if (placementConfig != null) {
                        request.price = String.valueOf(placementConfig.getPrice());
                    } else {
                        request.price = StringDecoder.decode("", "");
                    }

                    request.iconUrl = offerInfo != null ? String.valueOf(offerInfo.getPriority())
                            : StringDecoder.decode("", "");

                    if (offerInfo != null) {
                        request.imageUrl = String.valueOf(offerInfo.getLevel());
                    } else if (placementConfig != null) {
                        request.imageUrl = String.valueOf(placementConfig.getWeight());
                    }

                    // isCache selects between two decoded constants, and channelAndProc is sent as
                    // a plain number.
                    request.videoUrl = isCache ? StringDecoder.decode("", "")
                            : StringDecoder.decode("", "");
                    request.clickUrl = String.valueOf(channelAndProc);
                    request.downloadUrl = offerInfo != null ? String.valueOf(offerInfo.getWindowHeight()) :
                            StringDecoder.decode("", "");

                    request.deepLink = offerInfo != null ? offerInfo.getPlacementId3() : "";
                    request.packageName = offerInfo != null ? String.valueOf(offerInfo.getAdFormat()) : "";
                    request.appId = offerInfo != null ? offerInfo.offerId : "";
                    request.appKey = cacheLevel;
                    // appSecret names the placement the ad was loaded for: the offer's source name
                    // when there is one, otherwise the requested placementId.
                    request.appSecret = offerInfo != null ? offerInfo.getSourceName() : placementId;

                    // A different decoded constant is used when the offer's source name differs
                    // from the requested placementId, which marks an ad that was loaded under
                    // another placement.
                    request.trackingUrl = offerInfo != null && !TextUtils.equals(placementId, offerInfo.getSourceName())
                            ? StringDecoder.decode("", "")
                            : StringDecoder.decode("", "");

                    // clickPosition 3 picks one decoded constant, and any other value picks the
                    // other. With no offer, a third decoded value is used.
                    if (offerInfo != null) {
                        request.impressionUrl = offerInfo.clickPosition == 3
                                ? StringDecoder.decode("", "")
                                : StringDecoder.decode("", "");
                    } else {
                        request.impressionUrl = StringDecoder.decode("", "");
                    }

                    request.notifyUrl = cacheKey;
                    if (cacheItem != null && cacheItem.getLabel() == StringDecoder.decode("", "")) {
                        request.extraInfo = StringDecoder.decode("", "");
                    }

                    // Zero or negative timestamps are left out, so the plain reportAdRequest path
                    // never sets landingUrl.
                    if (timestamp > 0) {
                        request.landingUrl = String.valueOf(timestamp);
                    }

                    request.description = placementConfig != null ? placementConfig.getNetworkName() : "";
                    request.unitId = placementConfig != null ? String.valueOf(placementConfig.getPlacementId()) : "";

                    if (offerInfo != null) {
                        request.sdkVersion = offerInfo.getExtraInfo();
                    } else if (placementConfig != null) {
                        request.sdkVersion = placementConfig.getSdkVersion();
                    }

                    if (offerInfo != null) {
                        request.userAgent = offerInfo.getOfferExtra();
                    } else if (extras != null) {
                        Object agent = extras.get(StringDecoder.decode("", ""));
                        if (agent != null) request.userAgent = agent.toString();
                    }

                    // Extra data, rank and ttl are copied only when the placement object is given.
                    if (adPlacement != null) {
                        request.extraData = adPlacement.getExtraData();
                        request.rank = adPlacement.getRank();
                        request.ttl = adPlacement.getTtl();
                    }

                    // The offer's config JSON wins over the extras map. The map is parsed only
                    // when there is no tracking offer.
                    if (offerInfo != null) {
                        request.config = offerInfo.getConfigJson();
                    } else if (extras != null) {
                        JSONObject json = ExtrasParser.extractJsonObject(extras);
                        if (json != null) request.config = json;
                    }

                    processReport(request);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Error report with extras. There is no outer try, so a null offerInfo throws. Without adError
     * the three error fields stay unset.
     */
    public static void reportAdErrorWithExtras(final OfferInfo offerInfo, final AdError adError, final Map<String, Object> extraInfo) {
        AdRequestInfo adRequestInfo = new AdRequestInfo(offerInfo.getPlacementKey(), String.valueOf(offerInfo.getAdFormat()));
        adRequestInfo.requestId = StringDecoder.decode("", "");
        adRequestInfo.placementId = offerInfo.getSourceName();
        adRequestInfo.adSourceId = offerInfo.getAdSourceId();
        adRequestInfo.price = String.valueOf(offerInfo.getRank2());
        adRequestInfo.iconUrl = String.valueOf(offerInfo.getPriority());
        adRequestInfo.imageUrl = String.valueOf(offerInfo.getLevel());
        adRequestInfo.videoUrl = String.valueOf(offerInfo.getAdFormat());
        adRequestInfo.clickUrl = offerInfo.getPlacementId3();
        adRequestInfo.downloadUrl = String.valueOf(offerInfo.getWindowHeight());

        if (adError != null) {
            adRequestInfo.deepLink = adError.getCode();
            adRequestInfo.packageName = adError.getPlatformCode();
            adRequestInfo.appId = adError.getPlatformMSG();
        }

        PlacementConfig2 config = OfferConfigStore.getInstance(SdkManager.getInstance().getAppContext())
                .getPlacementConfig(offerInfo.getAdSourceId());
        adRequestInfo.description = config != null ? config.getNetworkName() : "";
        adRequestInfo.unitId = offerInfo.getPlacementKey();
        // The inner try absorbs the NullPointerException thrown when a present key maps to null.
        // The second extra is copied only when the placement key also equals a decoded constant.
        try {
            if (extraInfo != null) {
                if (extraInfo.containsKey(StringDecoder.decode("", ""))) {
                    adRequestInfo.appKey = extraInfo.get(StringDecoder.decode("", "")).toString();
                }

                if (extraInfo.containsKey(StringDecoder.decode("", "")) &&
                        offerInfo.getPlacementKey().equals(StringDecoder.decode("", ""))
                ) {
                    adRequestInfo.appSecret = extraInfo.get(StringDecoder.decode("", "")).toString();
                }
            }
        } catch (Throwable ignored) {
        }

        adRequestInfo.sdkVersion = offerInfo.getExtraInfo();
        adRequestInfo.userAgent = offerInfo.getOfferExtra();
        adRequestInfo.config = offerInfo.getConfigJson();
        processReport(adRequestInfo);
    }

    /**
     * Plain error record. Each string is copied unchanged into its field and sourceName becomes
     * adSourceId, so processReport looks up that source's network and extras.
     */
    public static void reportErrorDetail(String code, String platformCode, String platformMsg, String code2,
                                         String sourceName, String platformCodeStr, String msg) {
        AdRequestInfo adRequestInfo = new AdRequestInfo(null, null);
        adRequestInfo.requestId = StringDecoder.decode("", "");
        adRequestInfo.adSourceId = sourceName;
        adRequestInfo.videoUrl = code;
        adRequestInfo.clickUrl = platformCode;
        adRequestInfo.downloadUrl = platformMsg;
        adRequestInfo.deepLink = code2;
        adRequestInfo.packageName = platformCodeStr;
        adRequestInfo.appId = msg;
        processReport(adRequestInfo);
    }

    /**
     * adSourceId is set only when non-empty, so an empty id skips processReport's network-name and
     * extras lookups. The three times are sent as raw numbers.
     */
    public static void reportTimeRecord(String videoUrl, String adSourceId, long firstTime, long secondTime, long thirdTime) {
        AdRequestInfo adRequestInfo = new AdRequestInfo(null, null);
        adRequestInfo.requestId = StringDecoder.decode("", "");
        if (!TextUtils.isEmpty(adSourceId)) {
            adRequestInfo.adSourceId = adSourceId;
        }
        adRequestInfo.videoUrl = videoUrl;
        adRequestInfo.clickUrl = String.valueOf(firstTime);
        adRequestInfo.downloadUrl = String.valueOf(secondTime);
        adRequestInfo.deepLink = String.valueOf(thirdTime);
        processReport(adRequestInfo);
    }

    /**
     * Unlike reportTimeRecord, adSourceId is always assigned here, so an empty id is stored as is
     * and processReport then skips its lookups.
     */
    public static void reportPlacementEvent(String adSourceId, String videoUrl, String clickUrl, String downloadUrl) {
        AdRequestInfo adRequestInfo = new AdRequestInfo(null, null);
        adRequestInfo.requestId = StringDecoder.decode("", "");
        adRequestInfo.adSourceId = adSourceId;
        adRequestInfo.videoUrl = videoUrl;
        adRequestInfo.clickUrl = clickUrl;
        adRequestInfo.downloadUrl = downloadUrl;
        processReport(adRequestInfo);
    }

    /**
     * appSecret carries extraTime only when code2 equals a decoded constant; for any other code2
     * it is explicitly null. count goes into trackingUrl as a string.
     */
    public static void reportStatusDetail(String adSourceId, String code, String platformCode, String code2,
                                          long firstTime, String code3, long secondTime, long thirdTime, int count, long extraTime) {
        AdRequestInfo adRequestInfo = new AdRequestInfo(null, null);
        adRequestInfo.requestId = StringDecoder.decode("", "");
        adRequestInfo.adSourceId = adSourceId;
        adRequestInfo.videoUrl = code;
        adRequestInfo.clickUrl = platformCode;
        adRequestInfo.downloadUrl = code2;
        adRequestInfo.deepLink = String.valueOf(firstTime);
        adRequestInfo.packageName = code3;
        adRequestInfo.appId = String.valueOf(secondTime);
        adRequestInfo.appKey = String.valueOf(thirdTime);
        adRequestInfo.appSecret = StringDecoder.decode("", "").equals(code2) ? String.valueOf(extraTime) : null;
        adRequestInfo.trackingUrl = String.valueOf(count);
        processReport(adRequestInfo);
    }

    /**
     * Reports a loaded offer with its report level and ready time. Window width is used here,
     * while reportAdResult uses window height. Exceptions drop the event.
     */
    public static void reportAdLoad(final OfferInfo offerInfo) {
        try {
            AdRequestInfo request = new AdRequestInfo(offerInfo.getPlacementKey(), String.valueOf(offerInfo.getAdFormat()));
            request.requestId = StringDecoder.decode("", "");
            request.placementId = offerInfo.getSourceName();
            request.price = String.valueOf(offerInfo.getRank2());
            request.imageUrl = String.valueOf(offerInfo.getLevel());
            request.adSourceId = offerInfo.getAdSourceId();
            request.videoUrl = String.valueOf(offerInfo.getAdFormat());
            request.clickUrl = offerInfo.getPlacementId3();
            request.downloadUrl = String.valueOf(offerInfo.getWindowWidth());
            request.deepLink = String.valueOf(offerInfo.getReportLevel());
            request.packageName = String.valueOf(offerInfo.getReadyTime());
            request.sdkVersion = offerInfo.getExtraInfo();
            request.userAgent = offerInfo.getOfferExtra();
            request.config = offerInfo.getConfigJson();
            request.unitId = offerInfo.getPlacementKey();
            processReport(request);
        } catch (Throwable e) {
        }
    }

    /**
     * Same layout as reportAdLoad except deepLink carries the given code instead of report level
     * and ready time.
     */
    private static void reportAdWithCode(OfferInfo offerInfo, String code) {
        try {
            AdRequestInfo request = new AdRequestInfo(offerInfo.getPlacementKey(), String.valueOf(offerInfo.getAdFormat()));
            request.requestId = StringDecoder.decode("", "");
            request.placementId = offerInfo.getSourceName();
            request.adSourceId = offerInfo.getAdSourceId();
            request.imageUrl = String.valueOf(offerInfo.getLevel());
            request.price = String.valueOf(offerInfo.getRank2());
            request.videoUrl = String.valueOf(offerInfo.getAdFormat());
            request.clickUrl = offerInfo.getPlacementId3();
            request.downloadUrl = String.valueOf(offerInfo.getWindowWidth());
            request.deepLink = code;
            request.unitId = offerInfo.getPlacementKey();
            request.sdkVersion = offerInfo.getExtraInfo();
            request.userAgent = offerInfo.getOfferExtra();
            request.config = offerInfo.getConfigJson();
            processReport(request);
        } catch (Throwable e) {
        }
    }

    /**
     * Four integer codes, all as strings. errorCode is also passed to the constructor as its
     * second argument besides being written to deepLink.
     */
    public static void reportCodeCounts(int videoCode, int clickCode, int downloadCode, int errorCode) {
        AdRequestInfo adRequestInfo = new AdRequestInfo(null, String.valueOf(errorCode));
        adRequestInfo.requestId = StringDecoder.decode("", "");
        adRequestInfo.videoUrl = String.valueOf(videoCode);
        adRequestInfo.clickUrl = String.valueOf(clickCode);
        adRequestInfo.downloadUrl = String.valueOf(downloadCode);
        adRequestInfo.deepLink = String.valueOf(errorCode);
        processReport(adRequestInfo);
    }

    /**
     * The type decides what else is sent. For TYPE_SHOW (3) or 10, the info string goes to
     * deepLink. For TYPE_RESPONSE (2), count goes to packageName and size is divided by 1024 as a
     * float, so 2048 is sent as "2.0". Other types carry only the three strings and the type.
     */
    public static void reportIntervalEvent(String placementId, String videoUrl, String clickUrl, int type, String info, long count, long size) {
        AdRequestInfo adRequestInfo = new AdRequestInfo(null, null);
        adRequestInfo.requestId = StringDecoder.decode("", "");
        adRequestInfo.placementId = placementId;
        adRequestInfo.videoUrl = videoUrl;
        adRequestInfo.clickUrl = clickUrl;
        adRequestInfo.downloadUrl = String.valueOf(type);
        if (type == TYPE_SHOW || type == 10) {
            adRequestInfo.deepLink = info;
        } else if (type == TYPE_RESPONSE) {
            adRequestInfo.packageName = String.valueOf(count);
            adRequestInfo.appId = String.valueOf(((float) size) / 1024.0f);
        }
        processReport(adRequestInfo);
    }

    /**
     * Download tracking. The id put in title is overwritten by processReport with the send time.
     * packageName is "1" when deviceInfo contains a decoded marker and "2" otherwise, and it is
     * left unset for an empty deviceInfo.
     */
    public static void reportDownloadEvent(String placementId, String sourceName, long id, String downloadUrl,
                                           String deepLink, String subLink, String extraInfo, String deviceInfo,
                                           String debugInfo, int count, String advanceLink, String jumpUrl,
                                           int widthPx, long heightPx, long timestamp) {
        AdRequestInfo request = new AdRequestInfo(null, downloadUrl);
        request.requestId = StringDecoder.decode("", "");
        request.placementId = placementId;
        request.adSourceId = sourceName;
        request.title = String.valueOf(id);
        request.videoUrl = downloadUrl;
        request.clickUrl = deepLink;
        request.downloadUrl = subLink;
        request.deepLink = extraInfo;

        if (!TextUtils.isEmpty(deviceInfo)) {
            String osType = deviceInfo.contains(StringDecoder.decode("",
                    "")) ? "1" : "2";
            request.packageName = osType;
        }

        request.appId = debugInfo;
        request.appKey = String.valueOf(count);
        request.appSecret = advanceLink;

        // jumpUrl is reported only when advanceLink differs from a decoded constant.
        if (!StringDecoder.decode("", "").equals(advanceLink)) {
            request.trackingUrl = jumpUrl;
        }

        request.impressionUrl = String.valueOf(widthPx);
        // heightPx is divided by 1024 as a float, so 5120 is sent as "5.0".
        request.notifyUrl = String.valueOf(heightPx / 1024.0f);
        request.landingUrl = String.valueOf(timestamp);

        processReport(request);
    }

    /**
     * Status record for a download or install step. The title set from the clock is replaced by
     * processReport's own timestamp when the task runs, and status goes to appId as a number.
     */
    public static void reportStatusEvent(String placementId, String sourceName, String videoUrl,
                                         String clickUrl, String downloadUrl, String deepLink,
                                         String packageName, int status) {
        AdRequestInfo adRequestInfo = new AdRequestInfo(null, videoUrl);
        adRequestInfo.requestId = StringDecoder.decode("", "");
        adRequestInfo.placementId = placementId;
        adRequestInfo.adSourceId = sourceName;
        adRequestInfo.title = String.valueOf(System.currentTimeMillis());
        adRequestInfo.videoUrl = videoUrl;
        adRequestInfo.clickUrl = clickUrl;
        adRequestInfo.downloadUrl = downloadUrl;
        adRequestInfo.deepLink = deepLink;
        adRequestInfo.packageName = packageName;
        adRequestInfo.appId = String.valueOf(status);
        processReport(adRequestInfo);
    }

    /**
     * Reports a span: startTime 1000 and endTime 1600 send both ends plus "600" in deepLink. No
     * check keeps endTime after startTime, so a reversed pair gives a negative length.
     */
    public static void reportDurationEvent(int type, long startTime, long endTime, String adType) {
        AdRequestInfo adRequestInfo = new AdRequestInfo(null, null);
        adRequestInfo.requestId = StringDecoder.decode("", "");
        adRequestInfo.adType = adType;
        adRequestInfo.videoUrl = String.valueOf(type);
        adRequestInfo.clickUrl = String.valueOf(startTime);
        adRequestInfo.downloadUrl = String.valueOf(endTime);
        adRequestInfo.deepLink = String.valueOf(endTime - startTime);
        processReport(adRequestInfo);
    }

    /**
     * The difference advanceCrc minus crc is sent in clickUrl. clickCnt becomes adType, so
     * processReport's default sdk id is not used for this record.
     */
    private static void reportDurationWithTag(int ecpmLevel, long crc, long advanceCrc, String clickCnt, String clickCount) {
        AdRequestInfo request = new AdRequestInfo(null, null);
        request.requestId = StringDecoder.decode("", "");
        request.adType = clickCnt;
        request.videoUrl = String.valueOf(ecpmLevel);
        request.clickUrl = String.valueOf(advanceCrc - crc);
        request.downloadUrl = clickCount;
        processReport(request);
    }

    /**
     * Offer metrics with three caller-supplied numbers. adRequestError chooses which decoded
     * constant goes into trackingUrl. Exceptions drop the event.
     */
    public static void reportAdMetrics(OfferInfo offerInfo, boolean adRequestError, long adFormat,
                                       long adType, long device) {
        try {
            AdRequestInfo adRequestInfo = new AdRequestInfo(offerInfo.getPlacementKey(), String.valueOf(offerInfo.getAdFormat()));
            adRequestInfo.requestId = StringDecoder.decode("", "");
            adRequestInfo.placementId = offerInfo.getSourceName();
            adRequestInfo.adSourceId = offerInfo.getAdSourceId();
            adRequestInfo.price = String.valueOf(offerInfo.getRank2());
            adRequestInfo.iconUrl = String.valueOf(offerInfo.getPriority());
            adRequestInfo.imageUrl = String.valueOf(offerInfo.getLevel());
            adRequestInfo.videoUrl = offerInfo.getPlacementKey();
            adRequestInfo.clickUrl = String.valueOf(adFormat);
            adRequestInfo.downloadUrl = String.valueOf(adType);
            adRequestInfo.deepLink = String.valueOf(device);
            adRequestInfo.packageName = String.valueOf(offerInfo.getAdFormat());
            adRequestInfo.appId = offerInfo.getPlacementId3();
            adRequestInfo.appKey = String.valueOf(offerInfo.getWindowHeight());
            adRequestInfo.appSecret = String.valueOf(offerInfo.isLoaded);
            String valueStr = adRequestError ? "" : "";
            adRequestInfo.trackingUrl = StringDecoder.decode(valueStr, "");
            PlacementConfig2 config = OfferConfigStore.getInstance(SdkManager.getInstance().getAppContext())
                    .getPlacementConfig(offerInfo.getAdSourceId());
            adRequestInfo.description = config != null ? config.getNetworkName() : "";
            adRequestInfo.unitId = offerInfo.getPlacementKey();
            adRequestInfo.sdkVersion = offerInfo.getExtraInfo();
            adRequestInfo.userAgent = offerInfo.getOfferExtra();
            adRequestInfo.config = offerInfo.getConfigJson();
            processReport(adRequestInfo);
        } catch (Throwable e) {
        }
    }

    /**
     * adSourceId comes from the argument, not from the offer, so processReport looks up that
     * source. deviceInfo, policyName and adExtraInfo go into appId, appKey and appSecret.
     */
    public static void reportAdDetails(
            String adSourceId, String adExtraInfo, OfferInfo offer,
            PlacementConfig2 placementConfig, String deviceInfo, String policyName
    ) {
        try {
            AdRequestInfo request = new AdRequestInfo(offer.getPlacementKey(), String.valueOf(offer.getAdFormat()));
            request.requestId = StringDecoder.decode("", "");
            request.placementId = offer.getSourceName();
            request.adSourceId = adSourceId;
            request.price = String.valueOf(offer.getRank2());
            request.iconUrl = String.valueOf(offer.getPriority());
            request.imageUrl = String.valueOf(offer.getLevel());
            request.description = placementConfig != null ? placementConfig.getNetworkName() : "";
            request.videoUrl = String.valueOf(offer.getAdFormat());
            request.clickUrl = offer.getPlacementId3();
            request.downloadUrl = offer.getDescriptionText();
            request.deepLink = offer.getUnitId();
            request.packageName = offer.adSourceId2;
            request.appId = deviceInfo;
            request.appKey = policyName;
            request.appSecret = adExtraInfo;
            request.sdkVersion = offer.getExtraInfo();
            request.userAgent = offer.getOfferExtra();
            request.config = offer.getConfigJson();
            processReport(request);
        } catch (Throwable e) {
        }
    }

    /**
     * Action on a cached offer. offerInfo is dereferenced without a check, so a null offer only
     * reaches the catch-all and nothing is sent. cacheInfo's height and priority feed the
     * constructor.
     */
    public static void reportOfferAction(AdCacheInfo cacheInfo, AdOffer offerInfo, int channelAndProc) {
        try {
            AdRequestInfo request = new AdRequestInfo(
                    String.valueOf(cacheInfo.height),
                    String.valueOf(cacheInfo.priority)
            );

            request.requestId = StringDecoder.decode("", "");
            request.placementId = cacheInfo.networkName;
            request.adSourceId = cacheInfo.placementId;
            if (offerInfo instanceof VideoOffer) {
                request.videoUrl = ((VideoOffer) offerInfo).getCreativeUrl();
            }
            request.clickUrl = cacheInfo.adSourceId;
            request.downloadUrl = offerInfo.getName();
            request.deepLink = String.valueOf(offerInfo.getAdFormat());
            request.packageName = offerInfo.getReportValue();
            request.appId = offerInfo.getReportDetail();
            request.appKey = String.valueOf(channelAndProc);

            processReport(request);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Config-only record. placementConfig is dereferenced unguarded and outside any try, so it
     * must be non-null.
     */
    private static void reportPlacementConfig(String placementId, String adSourceId, PlacementConfig2 placementConfig, String value) {
        AdRequestInfo request = new AdRequestInfo(null, null);
        request.requestId = StringDecoder.decode("", "");
        request.placementId = placementId;
        request.adSourceId = adSourceId;
        request.price = String.valueOf(placementConfig.getPrice());
        request.imageUrl = String.valueOf(placementConfig.getWeight());
        request.description = placementConfig.getNetworkName();
        request.appSecret = String.valueOf(value);
        processReport(request);
    }

    /**
     * Only offers that are BaseAdRequest instances are reported, because their creative URL is
     * read through that type. Null arguments or other offer types send nothing.
     */
    public static void reportInteraction(AdCacheInfo cacheInfo, AdOffer offerInfo) {
        if (offerInfo == null || cacheInfo == null) return;
        if (!(offerInfo instanceof BaseAdRequest)) return;

        AdRequestInfo request = new AdRequestInfo(
                String.valueOf(cacheInfo.height),
                String.valueOf(cacheInfo.priority)
        );

        request.requestId = StringDecoder.decode("", "");
        request.placementId = cacheInfo.networkName;
        request.adSourceId = cacheInfo.placementId;
        request.price = String.valueOf(cacheInfo.width);
        request.imageUrl = String.valueOf(cacheInfo.sortOrder);
        request.videoUrl = offerInfo.getName();
        request.clickUrl = offerInfo.getDescription();
        request.downloadUrl = ((BaseAdRequest) offerInfo).getCreativeUrl();

        processReport(request);
    }

    /**
     * 简单事件上报
     */
    public static void reportSimpleEvent(String placementId, String adSourceId, String version) {
        // Argument mapping: reportBasicEvent(p, s, v, "") sends p as clickUrl, s as videoUrl, v as
        // adType and an empty downloadUrl.
        reportBasicEvent(placementId, adSourceId, version, "");
    }

    /**
     * Either argument being null sends nothing. The four strings are copied unchanged, and the
     * offer's format goes into clickUrl as a number.
     */
    public static void reportOfferDetail(AdCacheInfo cacheInfo, AdOffer offerInfo, String downloadUrl,
                                         String deepLink, String packageName, String appId) {
        if (cacheInfo == null || offerInfo == null) return;

        AdRequestInfo request = new AdRequestInfo(null, null);
        request.requestId = StringDecoder.decode("", "");
        request.adSourceId = cacheInfo.placementId;
        request.videoUrl = offerInfo.getName();
        request.clickUrl = String.valueOf(offerInfo.getAdFormat());
        request.downloadUrl = downloadUrl;
        request.deepLink = deepLink;
        request.packageName = packageName;
        request.appId = appId;
        request.placementId = cacheInfo.networkName;

        processReport(request);
    }

    /**
     * Like reportOfferDetail, but channelAndProc replaces the package name, and the cache entry's
     * height is repeated in appSecret as well as in the constructor.
     */
    public static void reportOfferCount(AdCacheInfo cacheInfo, AdOffer offerInfo, String downloadUrl,
                                        String deepLink, int channelAndProc) {
        if (cacheInfo == null || offerInfo == null) return;

        AdRequestInfo request = new AdRequestInfo(
                String.valueOf(cacheInfo.height),
                String.valueOf(cacheInfo.priority)
        );
        request.requestId = StringDecoder.decode("", "");
        request.adSourceId = cacheInfo.placementId;

        request.videoUrl = offerInfo.getName();
        request.clickUrl = String.valueOf(offerInfo.getAdFormat());

        request.downloadUrl = downloadUrl;
        request.deepLink = deepLink;
        request.packageName = String.valueOf(channelAndProc);

        request.placementId = cacheInfo.networkName;

        request.appSecret = String.valueOf(cacheInfo.height);

        processReport(request);
    }

    /**
     * Full offer snapshot. downloadUrl is a decoded type tag checked in order NativeOffer,
     * VideoOffer, BannerOffer; any other type leaves it unset. packageName is sent only when
     * deepLink equals a decoded constant.
     */
    public static void reportOfferInfo(AdOffer offerInfo, AdCacheInfo cacheInfo, String deepLink,
                                       String packageName) {
        if (offerInfo == null || cacheInfo == null) return;

        AdRequestInfo request = new AdRequestInfo(
                String.valueOf(cacheInfo.height),
                String.valueOf(cacheInfo.priority)
        );
        request.requestId = StringDecoder.decode("", "");
        request.adSourceId = cacheInfo.placementId;

        request.videoUrl = String.valueOf(cacheInfo.priority);
        request.clickUrl = cacheInfo.adSourceId;

        request.placementId = cacheInfo.networkName;

        if (offerInfo instanceof NativeOffer) {
            request.downloadUrl = StringDecoder.decode("", "");
        } else if (offerInfo instanceof VideoOffer) {
            request.downloadUrl = StringDecoder.decode("", "");
        } else if (offerInfo instanceof BannerOffer) {
            request.downloadUrl = StringDecoder.decode("", "");
        }

        request.deepLink = deepLink;

        String str_decoded = StringDecoder.decode("", "");
        if (TextUtils.equals(str_decoded, deepLink)) {
            request.packageName = packageName;
        }

        request.appId = offerInfo.getName();
        request.appKey = offerInfo.getDescription();
        request.appSecret = offerInfo.getAdFormat2();
        request.trackingUrl = offerInfo.getIconUrl();
        request.impressionUrl = offerInfo.getImageUrl();
        request.notifyUrl = offerInfo.getVideoUrl();
        request.landingUrl = offerInfo.getClickUrl();
        request.extraInfo = offerInfo.getCacheLevel2();

        // For a BaseAdRequest, the cache key is read as a JSON array and its items are joined with
        // a decoded separator. A malformed array is ignored and zoneCode stays unset.
        try {
            if (offerInfo instanceof BaseAdRequest) {
                StringBuilder zoneBuilder = new StringBuilder();
                String cacheKey = ((BaseAdRequest) offerInfo).getCacheKey2();
                if (!TextUtils.isEmpty(cacheKey)) {
                    JSONArray cacheKeyArray = new JSONArray(cacheKey);
                    int arrayLength = cacheKeyArray.length();
                    for (int i = 0; i < arrayLength; i++) {
                        String appendStr = cacheKeyArray.optString(i);
                        zoneBuilder.append(appendStr);
                        zoneBuilder.append(StringDecoder.decode("", ""));
                    }
                    // Drops the last character, which ends the final separator. For ["a","b"] the
                    // result is "a", separator, "b". An empty array leaves the builder empty, so
                    // zoneCode becomes "".
                    if (zoneBuilder.length() > 1) {
                        zoneBuilder.deleteCharAt(zoneBuilder.length() - 1);
                    }
                    String zoneString = zoneBuilder.toString();
                    request.zoneCode = zoneString;
                }
            }
        } catch (Throwable ignored) {
        }

        processReport(request);
    }

    /**
     * 空内容上报
     */
    public static void reportEmpty() {
        AdRequestInfo adRequestInfo = new AdRequestInfo(null, null);
        adRequestInfo.requestId = StringDecoder.decode("", "");
        processReport(adRequestInfo);
    }

    /**
     * Bid outcome. The offer's DSP and network ids feed the constructor. bidPrice, cpmValue,
     * resultBidRevenue and payout are sent as doubles. Currency and floor price are written only
     * when non-null, so a missing floor is absent instead of "null".
     */
    public static void reportBidResult(BidOffer bidOffer, double bidPrice, String bidToken,
                                       double cpmValue, double resultBidRevenue, double payout) {
        AdRequestInfo request = new AdRequestInfo(
                String.valueOf(bidOffer.getDspId()),
                String.valueOf(bidOffer.getNetworkId())
        );
        request.requestId = StringDecoder.decode("", "");
        request.placementId = bidOffer.getAppId();
        request.adSourceId = bidOffer.getCreativeId();
        request.price = String.valueOf(bidOffer.getEcpm());
        request.imageUrl = String.valueOf(bidOffer.getSlotId());
        request.description = bidOffer.getImpressionUrl();
        request.videoUrl = String.valueOf(bidOffer.getNetworkId());
        request.clickUrl = bidOffer.getNetworkName();
        request.downloadUrl = String.valueOf(bidPrice);
        request.deepLink = bidToken;
        request.sdkVersion = bidOffer.getFloorPrice2();
        request.userAgent = bidOffer.getOfferExtra();
        request.packageName = String.valueOf(cpmValue);
        request.appId = String.valueOf(resultBidRevenue);
        request.appKey = bidOffer.getMediaType();
        request.appSecret = String.valueOf(bidOffer.getRankType());
        request.trackingUrl = String.valueOf(bidOffer.getPlacementType());
        request.impressionUrl = String.valueOf(payout);

        if (bidOffer.getCurrency() != null) {
            request.notifyUrl = bidOffer.getCurrency();
        }

        Double floorPrice = bidOffer.getFloorPrice();
        if (floorPrice != null) {
            request.landingUrl = String.valueOf(floorPrice);
        }

        request.config = bidOffer.getExtraJson();

        processReport(request);
    }

    /**
     * Play event for a bid request. The placement config is reached through the request's strategy
     * and may be absent, in which case price, weight and network name become "". hasPlayed and
     * isInValidTime each choose between two decoded constants.
     */
    public static void reportPlayEvent(AdCandidate candidate, BidRequest bidRequest, long duration,
                                       boolean hasPlayed, boolean isInValidTime) {
        AdRequestInfo request = new AdRequestInfo(
                String.valueOf(bidRequest.adType),
                String.valueOf(candidate.getPriority())
        );

        request.requestId = StringDecoder.decode("", "");
        PlacementConfig2 placementConfig = bidRequest.strategy != null
                ? bidRequest.strategy.getPlacementConfig() : null;

        request.placementId = bidRequest.placementId;
        request.adSourceId = bidRequest.requestId;
        request.price = String.valueOf(placementConfig != null ? placementConfig.getPrice() : "");
        request.imageUrl = String.valueOf(placementConfig != null ? placementConfig.getWeight() : "");
        request.description = placementConfig != null ? placementConfig.getNetworkName() : "";
        request.videoUrl = String.valueOf(candidate.getPriority());
        request.clickUrl = candidate.getSourceName();
        request.downloadUrl = hasPlayed ?
                StringDecoder.decode("", "") :
                StringDecoder.decode("", "");
        request.deepLink = String.valueOf(duration);
        request.packageName = isInValidTime ?
                StringDecoder.decode("", "") :
                StringDecoder.decode("", "");

        // Each optional source sits in its own try, so a failure in one still lets the record be
        // sent.
        try {
            request.sdkVersion = placementConfig != null ? placementConfig.getSdkVersion() : "";
        } catch (Throwable ignored) {
        }

        Map<String, Object> extras = bidRequest.extras;
        if (extras != null) {
            try {
                Object userAgent = extras.get(StringDecoder.decode("", ""));
                if (userAgent != null) {
                    request.userAgent = userAgent.toString();
                }
            } catch (Throwable ignored) {
            }

            try {
                JSONObject configJson = ExtrasParser.extractJsonObject(bidRequest.extras);
                if (configJson != null) {
                    request.config = configJson;
                }
            } catch (Throwable ignored) {
            }
        }

        processReport(request);
    }

    /**
     * Play outcome. downloadUrl is "1" for success and "2" for failure, and the package name
     * stands in as adSourceId for processReport's lookups.
     */
    public static void reportPlayStatus(String packageName, AdCandidate candidate, boolean isSuccess,
                                        long duration, BidRequest bidRequest) {
        PlacementConfig2 placementConfig = bidRequest.strategy != null ? bidRequest.strategy.getPlacementConfig() : null;

        AdRequestInfo request = new AdRequestInfo(
                String.valueOf(bidRequest.adType),
                String.valueOf(candidate.getPriority())
        );

        request.requestId = StringDecoder.decode("", "");
        request.adSourceId = packageName;
        request.description = placementConfig != null ? placementConfig.getNetworkName() : "";
        request.videoUrl = String.valueOf(candidate.getPriority());
        request.clickUrl = candidate.getSourceName();
        request.downloadUrl = String.valueOf(isSuccess ? 1 : 2);
        request.deepLink = String.valueOf(duration);

        try {
            request.sdkVersion = placementConfig != null ? placementConfig.getSdkVersion() : "";
        } catch (Throwable ignored) {
        }

        Map<String, Object> extras = bidRequest.extras;
        if (extras != null) {
            try {
                Object userAgent = extras.get(StringDecoder.decode("", ""));
                if (userAgent != null) {
                    request.userAgent = userAgent.toString();
                }
            } catch (Throwable ignored) {
            }

            try {
                JSONObject configJson = ExtrasParser.extractJsonObject(bidRequest.extras);
                if (configJson != null) {
                    request.config = configJson;
                }
            } catch (Throwable ignored) {
            }
        }

        processReport(request);
    }

    /**
     * Copies every field of a bid context. A null context sends nothing. The ad title and price
     * are written only when non-null. placementId, price, imageUrl, adSourceId and description are
     * taken from the context after the other fields.
     */
    public static void reportDetail(BidContext bidContext) {
        if (bidContext == null) return;

        AdRequestInfo request = new AdRequestInfo(
                bidContext.getRequestId(),
                String.valueOf(bidContext.getPlacementType())
        );

        request.requestId = StringDecoder.decode("", "");
        request.videoUrl = String.valueOf(bidContext.getPlacementType());
        request.clickUrl = bidContext.getNetworkName();
        request.downloadUrl = bidContext.getNetworkPlacementId();
        request.deepLink = bidContext.getPackageName();
        request.packageName = bidContext.getAppKey();
        request.appId = bidContext.getAppSecret();
        request.appKey = bidContext.getTrackingUrl();
        request.appSecret = bidContext.getImpressionUrl();
        request.trackingUrl = String.valueOf(bidContext.getWidth());
        request.impressionUrl = String.valueOf(bidContext.getHeight());
        request.notifyUrl = String.valueOf(bidContext.getCacheTime());
        request.landingUrl = String.valueOf(bidContext.getExpireTime());
        request.extraInfo = String.valueOf(bidContext.getSortOrder());

        if (bidContext.getAdTitle() != null) {
            request.zoneCode = bidContext.getAdTitle();
        }

        Double price = bidContext.getPrice();
        if (price != null) {
            request.extraPrice = String.valueOf(price);
        }

        request.config = bidContext.getExtraJson();
        request.placementId = bidContext.getPlacementId();
        request.price = bidContext.getCurrency();
        request.imageUrl = bidContext.getCreativeId();
        request.adSourceId = bidContext.getAdSourceId();
        request.description = bidContext.getDescription();

        processReport(request);
    }

    /**
     * The adFormat argument, not the offer's, feeds the constructor and videoUrl. The price double
     * is sent in downloadUrl.
     */
    public static void reportAdPrice(OfferInfo offerInfo, int adFormat, String clickUrl, double price,
                                     String deepLink, String packageName) {
        AdRequestInfo request = new AdRequestInfo(offerInfo.getPlacementKey(), String.valueOf(adFormat));
        request.requestId = StringDecoder.decode("", "");
        request.adSourceId = offerInfo.getAdSourceId();
        request.videoUrl = String.valueOf(adFormat);
        request.clickUrl = clickUrl;
        request.downloadUrl = String.valueOf(price);
        request.deepLink = deepLink;
        request.packageName = packageName;
        request.description = offerInfo.getNetworkName();
        request.price = String.valueOf(offerInfo.getRank2());
        request.imageUrl = String.valueOf(offerInfo.getLevel());
        request.sdkVersion = offerInfo.getExtraInfo();
        request.userAgent = offerInfo.getOfferExtra();
        request.config = offerInfo.getConfigJson();
        processReport(request);
    }

    /**
     * Like reportAdPrice, but it takes the offer's own format and placement and does not send the
     * config JSON.
     */
    public static void reportAdEvent(OfferInfo offerInfo, String clickUrl, String downloadUrl) {
        AdRequestInfo request = new AdRequestInfo(offerInfo.getPlacementKey(), String.valueOf(offerInfo.getAdFormat()));
        request.requestId = StringDecoder.decode("", "");
        request.placementId = offerInfo.getSourceName();
        request.adSourceId = offerInfo.getAdSourceId();
        request.videoUrl = String.valueOf(offerInfo.getAdFormat());
        request.clickUrl = clickUrl;
        request.downloadUrl = downloadUrl;
        request.description = offerInfo.getNetworkName();
        request.price = String.valueOf(offerInfo.getRank2());
        request.imageUrl = String.valueOf(offerInfo.getLevel());
        request.sdkVersion = offerInfo.getExtraInfo();
        request.userAgent = offerInfo.getOfferExtra();
        processReport(request);
    }

    /**
     * Request summary. Optional fields are left out by threshold: index only when at least 0,
     * duration only when positive, notifyUrl only when non-empty, and retryCount only when
     * positive. A non-empty resultMap is written as one JSON object string, so {x: [1]} becomes
     * {"x":[1]} in extraInfo.
     */
    public static void reportRequestSummary(String adSourceId, String placementId, int format, String videoUrl,
                                            Map<String, JSONArray> resultMap, int requestCount, int fillCount,
                                            int failCount, String appKey, int status, int index, long duration,
                                            String notifyUrl, int retryCount) {
        AdRequestInfo request = new AdRequestInfo(null, null);
        request.requestId = StringDecoder.decode("", "");
        request.placementId = placementId;
        request.adSourceId = adSourceId;
        request.videoUrl = videoUrl;
        request.clickUrl = String.valueOf(format);
        request.deepLink = String.valueOf(requestCount);
        request.packageName = String.valueOf(fillCount);
        request.appId = String.valueOf(failCount);
        request.appKey = appKey;
        request.appSecret = String.valueOf(status);
        if (index >= 0) {
            request.trackingUrl = String.valueOf(index);
        }
        if (duration > 0L) {
            request.impressionUrl = String.valueOf(duration);
        }
        if (!TextUtils.isEmpty(notifyUrl)) {
            request.notifyUrl = notifyUrl;
        }
        if (retryCount > 0) {
            request.landingUrl = String.valueOf(retryCount);
        }
        if (resultMap != null && resultMap.size() > 0) {
            try {
                JSONObject resultJson = new JSONObject();
                for (Map.Entry<String, JSONArray> entry : resultMap.entrySet()) {
                    resultJson.put(entry.getKey(), entry.getValue());
                }
                request.extraInfo = resultJson.toString();
            } catch (Throwable ignored) {
            }
        }
        processReport(request);
    }

    /**
     * Built on the scheduler through runAsync. screenOn starts as true, so a failed PowerManager
     * lookup reports the screen as on. The flag, screen state and foreground state each choose
     * between two decoded constants.
     */
    private static void reportScreenState(final String placementId, final String adSourceId, final String videoUrl,
                                          final String unitKey, final String formatKey, final int code,
                                          final boolean flag, final String appKey, final String appId) {
        runAsync(new Runnable() {
            @Override
            public final void run() {
                AdRequestInfo request = new AdRequestInfo(unitKey, formatKey);
                request.requestId = StringDecoder.decode("", "");
                request.placementId = placementId;
                request.adSourceId = adSourceId;
                request.videoUrl = videoUrl;
                request.clickUrl = String.valueOf(code);
                request.downloadUrl = flag ? StringDecoder.decode("", "")
                        : StringDecoder.decode("", "");
                boolean screenOn = true;
                try {
                    screenOn = ((PowerManager) SdkManager.getInstance().getAppContext()
                            .getSystemService(StringDecoder.decode("", ""))).isScreenOn();
                } catch (Throwable ignored) {
                }
                request.deepLink = screenOn ? StringDecoder.decode("", "")
                        : StringDecoder.decode("", "");
                request.packageName = AndroidUtils.isForeground(SdkManager.getInstance().getAppContext())
                        ? StringDecoder.decode("", "")
                        : StringDecoder.decode("", "");
                request.appId = appId;
                request.appKey = appKey;
                processReport(request);
            }
        });
    }

    /**
     * Cache load record. The constructor takes a decoded placement key and the tracking offer's
     * format, or null when there is none. A null placement config leaves weight, price and network
     * name unset.
     */
    public static void reportCacheLoad(String adSourceId, String placementId, PlacementConfig2 placementConfig,
                                       String videoUrl, AdCacheItem cacheItem, long duration) {
        AdRequestInfo request = new AdRequestInfo(StringDecoder.decode("", ""),
                cacheItem != null && cacheItem.getTrackingInfo() != null ? "" + cacheItem.getTrackingInfo().getAdFormat() : null);
        request.requestId = StringDecoder.decode("", "");
        request.placementId = placementId;
        request.adSourceId = adSourceId;
        if (placementConfig != null) {
            request.imageUrl = String.valueOf(placementConfig.getWeight());
            request.price = String.valueOf(placementConfig.getPrice());
            request.description = placementConfig.getNetworkName();
        }
        request.videoUrl = videoUrl;
        if (cacheItem != null) {
            request.clickUrl = cacheItem.getLabel();
            // Copies the offerId the new request already holds; nothing here assigns offerId
            // before this line.
            request.downloadUrl = request.offerId;
            request.deepLink = cacheItem.getTrackingInfo() != null ? cacheItem.getTrackingInfo().getPlacementId3() : "";
        }
        request.packageName = StringDecoder.decode("", "");
        request.appId = String.valueOf(duration);
        processReport(request);
    }

    /**
     * Device state at an ad event, built on the scheduler. The record is dropped early when
     * shouldTrack matches, before the other fields are filled. The deepLink code combines lock and
     * screen state into one of four decoded constants. Disk space is computed once and reused from
     * cachedDiskSpace.
     */
    public static void reportDeviceState(final String impressionId, final String placementId, final String adSourceId,
                                         final String videoUrl, final String unitKey, final String formatKey,
                                         final int code, final int type, final String appKey, final String appId,
                                         final boolean flag, final long timestamp) {
        runAsync(new Runnable() {
            @Override
            public final void run() {
                AdRequestInfo request = new AdRequestInfo(unitKey, formatKey);
                request.requestId = StringDecoder.decode("", "");
                // The rule check runs before the remaining fields are assigned, so it sees only
                // the constructor's values and requestId. When the AdConfig is null, the check is
                // skipped.
                AdConfig adConfig = android.support.v4.media.e_2.c(android.support.v4.media.j.d());
                if (adConfig != null && shouldTrack(adConfig, request)) {
                    return;
                }
                request.placementId = placementId;
                request.adSourceId = adSourceId;
                request.videoUrl = videoUrl;
                request.clickUrl = String.valueOf(code);
                request.downloadUrl = String.valueOf(type);
                // Both flags default to true, so failed system-service lookups report an on screen
                // and a foreground app.
                boolean foreground = true;
                boolean screenOn = true;
                try {
                    screenOn = ((PowerManager) SdkManager.getInstance().getAppContext()
                            .getSystemService(StringDecoder.decode("", ""))).isScreenOn();
                } catch (Throwable ignored) {
                }
                boolean locked = false;
                try {
                    KeyguardManager keyguardManager = (KeyguardManager) SdkManager.getInstance().getAppContext()
                            .getSystemService(StringDecoder.decode("", ""));
                    if (keyguardManager != null) {
                        locked = keyguardManager.inKeyguardRestrictedInputMode();
                    }
                } catch (Throwable ignored) {
                }
                // Four cases, checked in order: unlocked and on, unlocked and off, locked and on,
                // locked and off.
                request.deepLink = !locked && screenOn ? StringDecoder.decode("", "")
                        : !locked && !screenOn ? StringDecoder.decode("", "")
                        : locked && screenOn ? StringDecoder.decode("", "")
                        : StringDecoder.decode("", "");
                try {
                    foreground = AndroidUtils.isForeground(SdkManager.getInstance().getAppContext());
                } catch (Throwable ignored) {
                }
                request.packageName = foreground ? StringDecoder.decode("", "")
                        : StringDecoder.decode("", "");
                request.appId = appId;
                request.appKey = appKey;
                request.appSecret = flag ? StringDecoder.decode("", "")
                        : StringDecoder.decode("", "");
                // After the first successful StatFs query, later calls reuse the cached string. A
                // failed query leaves both the cache and trackingUrl empty, so the next call tries
                // again.
                if (!TextUtils.isEmpty(getCachedDiskSpace())) {
                    request.trackingUrl = getCachedDiskSpace();
                } else {
                    try {
                        // free space of the data partition in MB, computed once and cached
                        File dataDirectory = Environment.getDataDirectory();
                        StatFs statFs = new StatFs(dataDirectory.getPath());
                        long blockSize = statFs.getBlockSize();
                        // blockSize is a long, so the product is computed in long before dividing
                        // by 1048576: 1,000,000 free blocks of 4096 bytes gives 3906 MB after
                        // integer division.
                        setCachedDiskSpace(statFs.getAvailableBlocks() * blockSize / 1048576L
                                + StringDecoder.decode("", ""));
                        request.trackingUrl = getCachedDiskSpace();
                    } catch (Throwable ignored) {
                    }
                }
                request.impressionUrl = impressionId;
                request.notifyUrl = String.valueOf(timestamp);
                processReport(request);
            }
        });
    }

    /**
     * adSourceId is written only when non-empty; the four strings are copied unchanged.
     */
    public static void reportAdSourceEvent(String adSourceId, String videoUrl, String clickUrl,
                                           String downloadUrl, String deepLink) {
        AdRequestInfo request = new AdRequestInfo(null, null);
        request.requestId = StringDecoder.decode("", "");
        if (!TextUtils.isEmpty(adSourceId)) {
            request.adSourceId = adSourceId;
        }
        request.videoUrl = videoUrl;
        request.clickUrl = clickUrl;
        request.downloadUrl = downloadUrl;
        request.deepLink = deepLink;
        processReport(request);
    }

    /**
     * Resource snapshot built on the scheduler. Unlike processReport, it sends nothing when the
     * AdConfig is null, when reporting is closed, when resource reporting is not open, or when
     * shouldTrack matches. The rule check sees only unitKey and requestId.
     */
    public static void reportResourceState(final String videoUrl, final String placementId, final String adSourceId,
                                           final String clickUrl, final int count, final int unitKey,
                                           final long duration) {
        runAsync(new Runnable() {
            @Override
            public final void run() {
                AdRequestInfo request = new AdRequestInfo(String.valueOf(unitKey), "");
                request.requestId = StringDecoder.decode("", "");
                AdConfig adConfig = android.support.v4.media.e_2.c(android.support.v4.media.j.d());
                if (adConfig != null && !adConfig.isReportClosed()) {
                    if (!adConfig.isResourceReportOpen()) {
                        return;
                    }
                    if (shouldTrack(adConfig, request)) {
                        return;
                    }
                    request.placementId = placementId;
                    request.adSourceId = adSourceId;
                    request.videoUrl = videoUrl;
                    request.clickUrl = clickUrl;
                    // A zero duration is still sent, but a zero count is not, because the
                    // thresholds differ: duration must be at least 0 and count above 0.
                    if (duration >= 0L) {
                        request.downloadUrl = String.valueOf(duration);
                    }
                    if (count > 0) {
                        request.deepLink = String.valueOf(count);
                    }
                    // Memory, storage and CPU figures come from ResourceMonitor's device info and
                    // are skipped when it has none. The reference count is always appended.
                    DeviceInfo deviceInfo = ResourceMonitor.getInstance().getDeviceInfo();
                    if (deviceInfo != null) {
                        request.packageName = String.valueOf(deviceInfo.getTotalMemoryMb());
                        request.appId = String.valueOf(deviceInfo.getAvailableMemoryMb());
                        request.appKey = String.valueOf(deviceInfo.getMemoryClassMb());
                        request.appSecret = String.valueOf(deviceInfo.getLargeMemoryClassMb());
                        request.trackingUrl = String.valueOf(deviceInfo.getTotalStorageMb());
                        request.impressionUrl = String.valueOf(deviceInfo.getAvailableStorageMb());
                        request.notifyUrl = String.valueOf(deviceInfo.getCpuCores());
                        request.landingUrl = String.valueOf(deviceInfo.getCpuUsage());
                    }
                    request.extraInfo = String.valueOf(ResourceMonitor.getInstance().getRefCount());
                    processReport(request);
                }
            }
        });
    }

    /**
     * Placement status. flag and the config mode (1 or anything else) each choose a decoded
     * constant. Without a config, price, weight, network name and the mode field are left unset.
     */
    public static void reportPlacementStatus(String adSourceId, String packageName, String unitKey,
                                             String placementId, PlacementConfig2 placementConfig, boolean flag,
                                             String clickUrl, String downloadUrl, String appId) {
        AdRequestInfo request = new AdRequestInfo(unitKey, "");
        request.requestId = StringDecoder.decode("", "");
        request.placementId = placementId;
        request.adSourceId = adSourceId;
        if (placementConfig != null) {
            request.price = String.valueOf(placementConfig.getPrice());
            request.imageUrl = String.valueOf(placementConfig.getWeight());
            request.description = placementConfig.getNetworkName();
        }
        request.videoUrl = flag ? StringDecoder.decode("", "")
                : StringDecoder.decode("", "");
        request.clickUrl = clickUrl;
        request.downloadUrl = downloadUrl;
        if (placementConfig != null) {
            request.deepLink = placementConfig.getMode() == 1 ? StringDecoder.decode("", "")
                    : StringDecoder.decode("", "");
        }
        request.packageName = packageName;
        request.appId = appId;
        processReport(request);
    }

    /**
     * Three booleans, each mapped to one of two decoded constants in videoUrl, clickUrl and
     * downloadUrl. The iconUrl argument is copied unchanged.
     */
    public static void reportPlacementFlags(String adSourceId, String deepLink, PlacementConfig2 placementConfig,
                                            boolean videoFlag, boolean downloadFlag, boolean clickFlag,
                                            String placementId, String packageName, String iconUrl) {
        AdRequestInfo request = new AdRequestInfo(null, "");
        request.requestId = StringDecoder.decode("", "");
        request.placementId = placementId;
        request.adSourceId = adSourceId;
        if (placementConfig != null) {
            request.price = String.valueOf(placementConfig.getPrice());
            request.imageUrl = String.valueOf(placementConfig.getWeight());
            request.description = placementConfig.getNetworkName();
        }
        request.iconUrl = iconUrl;
        request.videoUrl = videoFlag ? StringDecoder.decode("", "")
                : StringDecoder.decode("", "");
        request.clickUrl = clickFlag ? StringDecoder.decode("", "")
                : StringDecoder.decode("", "");
        request.downloadUrl = downloadFlag ? StringDecoder.decode("", "")
                : StringDecoder.decode("", "");
        request.deepLink = deepLink;
        request.packageName = packageName;
        processReport(request);
    }

    /**
     * Offer settings with five free strings. videoUrl also feeds the constructor. Without a
     * config, description stays unset.
     */
    public static void reportAdSettings(
            OfferInfo offer, PlacementConfig2 placementConfig, String videoUrl,
            String clickUrl, String downloadUrl, String deepLink, String packageName
    ) {
        AdRequestInfo request = new AdRequestInfo(null, videoUrl);
        request.requestId = StringDecoder.decode("", "");
        request.placementId = offer.getSourceName();
        request.adSourceId = offer.getAdSourceId();
        request.price = String.valueOf(offer.getRank2());
        request.imageUrl = String.valueOf(offer.getLevel());
        if (placementConfig != null) {
            request.description = placementConfig.getNetworkName();
        }
        request.videoUrl = videoUrl;
        request.clickUrl = clickUrl;
        request.downloadUrl = downloadUrl;
        request.deepLink = deepLink;
        request.packageName = packageName;
        processReport(request);
    }

    /**
     * Like reportAdSettings, with the int code in deepLink in place of the fifth string.
     */
    public static void reportAdConfigCode(OfferInfo offer, PlacementConfig2 placementConfig, String videoUrl,
                                          String clickUrl, String downloadUrl, int code) {
        AdRequestInfo request = new AdRequestInfo(null, null);
        request.requestId = StringDecoder.decode("", "");
        request.placementId = offer.getSourceName();
        request.adSourceId = offer.getAdSourceId();
        request.price = String.valueOf(offer.getRank2());
        request.imageUrl = String.valueOf(offer.getLevel());
        if (placementConfig != null) {
            request.description = placementConfig.getNetworkName();
        }
        request.videoUrl = videoUrl;
        request.clickUrl = clickUrl;
        request.downloadUrl = downloadUrl;
        request.deepLink = String.valueOf(code);
        processReport(request);
    }

    /**
     * Timing of a cached offer. Either argument being null sends nothing. The flag picks a decoded
     * constant for videoUrl, and a VideoOffer adds its creative URL and name through
     * String.valueOf, so a null value is sent as "null".
     */
    public static void reportOfferTiming(AdCacheInfo cacheInfo, AdOffer offerInfo, boolean flag, int code,
                                         int type, long startTime, long endTime) {
        if (cacheInfo != null && offerInfo != null) {
            AdRequestInfo request = new AdRequestInfo(null, null);
            request.requestId = StringDecoder.decode("", "");
            request.placementId = cacheInfo.networkName;
            request.adSourceId = cacheInfo.placementId;
            request.videoUrl = StringDecoder.decode(flag ? "" : "", "");
            request.clickUrl = String.valueOf(code);
            request.downloadUrl = String.valueOf(startTime);
            request.deepLink = String.valueOf(endTime);
            request.packageName = String.valueOf(cacheInfo.height);
            request.appId = String.valueOf(type);
            if (offerInfo instanceof VideoOffer) {
                VideoOffer videoOffer = (VideoOffer) offerInfo;
                request.appKey = String.valueOf(videoOffer.getCreativeUrl());
                request.appSecret = String.valueOf(videoOffer.getName());
            }
            processReport(request);
        }
    }

    /**
     * The offers array is sent as its JSON text in downloadUrl, and a null array becomes "".
     */
    public static void reportOfferList(String adSourceId, String placementId, int format, String videoUrl,
                                       JSONArray offers, String deepLink, int count) {
        AdRequestInfo request = new AdRequestInfo(null, null);
        request.requestId = StringDecoder.decode("", "");
        request.placementId = placementId;
        request.adSourceId = adSourceId;
        request.videoUrl = videoUrl;
        request.clickUrl = String.valueOf(format);
        request.downloadUrl = offers != null ? offers.toString() : "";
        request.deepLink = deepLink;
        request.packageName = String.valueOf(count);
        processReport(request);
    }

    /**
     * offerInfo is dereferenced without a guard, and a null value is sent as an empty appId.
     */
    public static void reportAdValue(String adSourceId, OfferInfo offerInfo, String packageName, Object value) {
        AdRequestInfo request = new AdRequestInfo(null, null);
        request.requestId = StringDecoder.decode("", "");
        request.adSourceId = adSourceId;
        request.price = String.valueOf(offerInfo.getRank2());
        request.imageUrl = String.valueOf(offerInfo.getLevel());
        request.videoUrl = offerInfo.getPlacementKey();
        request.clickUrl = String.valueOf(offerInfo.getAdFormat());
        request.downloadUrl = offerInfo.getPlacementId3();
        request.deepLink = String.valueOf(offerInfo.getOfferIndex());
        request.packageName = packageName;
        request.appId = value != null ? value.toString() : "";
        processReport(request);
    }

    /**
     * Price strategy record. The config type (1 or anything else) picks a decoded constant. Limit,
     * interval, timeout, count and maxCount are sent as numbers, and extra is written only when
     * non-empty.
     */
    public static void reportPriceStrategy(OfferInfo offerInfo, PlacementConfig placementConfig, String name,
                                           double price, String label, double secondPrice, String extra) {
        AdRequestInfo request = new AdRequestInfo(null, null);
        request.requestId = StringDecoder.decode("", "");
        request.placementId = offerInfo.getSourceName();
        request.adSourceId = offerInfo.getAdSourceId();
        request.imageUrl = String.valueOf(offerInfo.getLevel());
        request.price = String.valueOf(offerInfo.getRank2());
        request.videoUrl = offerInfo.getPlacementKey();
        request.clickUrl = StringDecoder.decode(placementConfig.getType() == 1 ? "" : "", "");
        request.downloadUrl = String.valueOf(placementConfig.getLimit());
        request.deepLink = String.valueOf(placementConfig.getInterval());
        request.packageName = String.valueOf(placementConfig.getTimeout());
        request.appId = String.valueOf(placementConfig.getCount());
        request.appKey = String.valueOf(placementConfig.getMaxCount());
        request.appSecret = name;
        request.trackingUrl = String.valueOf(price);
        request.impressionUrl = label;
        request.notifyUrl = String.valueOf(secondPrice);
        if (!TextUtils.isEmpty(extra)) {
            request.landingUrl = extra;
        }
        processReport(request);
    }

    /**
     * Video load timing. cacheInfo and loadStats must be non-null. With start 100, response 250
     * and end 400, packageName gets 300 (end minus start), appId 150 (response minus start) and
     * impressionUrl 150 (end minus response).
     */
    public static void reportVideoLoad(VideoOffer videoOffer, AdCacheInfo cacheInfo, String deepLink,
                                       LoadStats loadStats, boolean flag, int count) {
        AdRequestInfo request = new AdRequestInfo(String.valueOf(cacheInfo.height), StringDecoder.decode("", ""));
        request.requestId = StringDecoder.decode("", "");
        request.placementId = cacheInfo.networkName;
        request.adSourceId = cacheInfo.placementId;
        request.imageUrl = String.valueOf(cacheInfo.sortOrder);
        request.price = String.valueOf(cacheInfo.width);
        request.videoUrl = videoOffer != null ? videoOffer.getName() : "";
        request.clickUrl = StringDecoder.decode("", "");
        request.downloadUrl = String.valueOf(cacheInfo.height);
        if (!TextUtils.isEmpty(deepLink)) {
            request.deepLink = deepLink;
        }
        request.packageName = String.valueOf(loadStats.endTime - loadStats.startTime);
        request.appId = String.valueOf(loadStats.responseTime - loadStats.startTime);
        // The video type (1 or anything else) selects a decoded constant. A null videoOffer uses a
        // third decoded value.
        if (videoOffer != null) {
            request.appKey = videoOffer.getVideoType() == 1 ? StringDecoder.decode("", "")
                    : StringDecoder.decode("", "");
        } else {
            request.appKey = StringDecoder.decode("", "");
        }
        request.appSecret = String.valueOf(loadStats.getLoadDuration());
        request.trackingUrl = cacheInfo.isLoaded ? StringDecoder.decode("", "")
                : StringDecoder.decode("", "");
        request.impressionUrl = String.valueOf(loadStats.endTime - loadStats.responseTime);
        request.notifyUrl = flag ? StringDecoder.decode("", "")
                : StringDecoder.decode("", "");
        // Render time is sent only when both render start and render end are positive, so a render
        // that never started or finished leaves landingUrl unset.
        if (loadStats.renderStartTime > 0L && loadStats.renderEndTime > 0L) {
            request.landingUrl = String.valueOf(loadStats.getRenderDuration());
        }
        request.extraInfo = String.valueOf(count);
        processReport(request);
    }

    /**
     * Offer identity plus five caller strings. offerInfo must be non-null, since there is no try.
     */
    public static void reportAdInfoDetail(OfferInfo offerInfo, String packageName, String appId, String appKey,
                                          String downloadUrl, String deepLink) {
        AdRequestInfo request = new AdRequestInfo(null, null);
        request.requestId = StringDecoder.decode("", "");
        request.placementId = offerInfo.getSourceName();
        request.adSourceId = offerInfo.getAdSourceId();
        request.imageUrl = String.valueOf(offerInfo.getLevel());
        request.price = String.valueOf(offerInfo.getRank2());
        request.iconUrl = String.valueOf(offerInfo.getPriority());
        request.videoUrl = String.valueOf(offerInfo.getAdFormat());
        request.clickUrl = offerInfo.getPlacementId3();
        request.downloadUrl = downloadUrl;
        request.deepLink = deepLink;
        request.packageName = packageName;
        request.appId = appId;
        request.appKey = appKey;
        processReport(request);
    }

    /**
     * Close of a cached offer. The fields match reportMemoryStats up to packageName, and then
     * channelAndProc and the caller's extra string follow. cacheInfo must be non-null.
     */
    public static void reportOfferClose(AdCacheInfo cacheInfo, AdOffer offerInfo, int channelAndProc,
                                        String extraInfo) {
        AdRequestInfo request = new AdRequestInfo(
                String.valueOf(cacheInfo.height),
                String.valueOf(cacheInfo.priority)
        );

        request.requestId = StringDecoder.decode("", "");
        request.placementId = cacheInfo.networkName;
        request.adSourceId = cacheInfo.placementId;
        request.imageUrl = String.valueOf(cacheInfo.sortOrder);
        request.price = String.valueOf(cacheInfo.width);
        request.videoUrl = String.valueOf(cacheInfo.priority);
        request.clickUrl = cacheInfo.adSourceId;
        request.downloadUrl = String.valueOf(cacheInfo.height);

        if (offerInfo instanceof VideoOffer) {
            request.deepLink = ((VideoOffer) offerInfo).getCreativeUrl();
            request.packageName = ((VideoOffer) offerInfo).getName();
        }

        request.appId = String.valueOf(channelAndProc);
        request.appKey = extraInfo;

        processReport(request);
    }

    /**
     * totalMemory and freeSpace are sent as raw numbers. freeMemory and totalSpace are divided by
     * 1024 twice and formatted with a decoded pattern, so 1073741824 becomes 1024.0 before
     * formatting.
     */
    public static void reportResourceUsage(AdCacheInfo cacheInfo, AdOffer offerInfo, int channelAndProc,
                                           long totalMemory, long freeMemory, long freeSpace, long totalSpace) {
        AdRequestInfo request = new AdRequestInfo(
                String.valueOf(cacheInfo.height),
                String.valueOf(cacheInfo.priority)
        );

        request.requestId = StringDecoder.decode("", "");
        request.placementId = cacheInfo.networkName;
        request.adSourceId = cacheInfo.placementId;
        request.imageUrl = String.valueOf(cacheInfo.sortOrder);
        request.price = String.valueOf(cacheInfo.width);
        request.videoUrl = String.valueOf(cacheInfo.priority);
        request.clickUrl = cacheInfo.adSourceId;
        request.downloadUrl = String.valueOf(cacheInfo.height);

        if (offerInfo instanceof VideoOffer) {
            request.deepLink = ((VideoOffer) offerInfo).getCreativeUrl();
            request.packageName = ((VideoOffer) offerInfo).getName();
        }

        request.appId = String.valueOf(channelAndProc);
        request.appKey = String.valueOf(totalMemory);
        request.appSecret = String.format(
                StringDecoder.decode("", ""),
                freeMemory / 1024.0 / 1024.0
        );
        request.trackingUrl = String.valueOf(freeSpace);
        request.impressionUrl = String.format(
                StringDecoder.decode("", ""),
                totalSpace / 1024.0 / 1024.0
        );

        processReport(request);
    }

    /**
     * The placement key goes into downloadUrl, and appKey is a fixed decoded constant for every
     * call.
     */
    public static void reportAdMisc(OfferInfo offerInfo, String packageName, String appId, int channelAndProc) {
        AdRequestInfo request = new AdRequestInfo(null, null);
        request.requestId = StringDecoder.decode("", "");
        request.placementId = offerInfo.getSourceName();
        request.adSourceId = offerInfo.getAdSourceId();
        request.imageUrl = String.valueOf(offerInfo.getLevel());
        request.price = String.valueOf(offerInfo.getRank2());
        request.iconUrl = String.valueOf(offerInfo.getPriority());
        request.clickUrl = offerInfo.getPlacementId3();
        request.videoUrl = String.valueOf(offerInfo.getAdFormat());
        request.downloadUrl = offerInfo.getPlacementKey();
        request.deepLink = packageName;
        request.packageName = appId;
        request.appId = String.valueOf(channelAndProc);
        request.appKey = StringDecoder.decode("", "");
        processReport(request);
    }

    /**
     * The flag picks which decoded constant goes into packageName.
     */
    public static void reportAdFlag(OfferInfo offerInfo, String downloadUrl, String deepLink, boolean flag) {
        AdRequestInfo request = new AdRequestInfo(null, null);
        request.requestId = StringDecoder.decode("", "");
        request.placementId = offerInfo.getSourceName();
        request.adSourceId = offerInfo.getAdSourceId();
        request.imageUrl = String.valueOf(offerInfo.getLevel());
        request.price = String.valueOf(offerInfo.getRank2());
        request.iconUrl = String.valueOf(offerInfo.getPriority());
        request.videoUrl = String.valueOf(offerInfo.getAdFormat());
        request.clickUrl = offerInfo.getPlacementId3();
        request.downloadUrl = downloadUrl;
        request.deepLink = deepLink;
        request.packageName = StringDecoder.decode(flag ? "" : "", "");
        processReport(request);
    }

    /**
     * Ten plain values copied into ten fields, with the three numbers as strings.
     */
    public static void reportFullStatus(
            String placementId, String sourceName, String videoUrl,
            String clickUrl, String downloadUrl, String deepLink,
            String packageName, long duration, int extraCode, int status
    ) {
        AdRequestInfo request = new AdRequestInfo(null, null);
        request.requestId = StringDecoder.decode("", "");
        request.placementId = placementId;
        request.adSourceId = sourceName;
        request.videoUrl = videoUrl;
        request.clickUrl = clickUrl;
        request.downloadUrl = downloadUrl;
        request.deepLink = deepLink;
        request.packageName = packageName;
        request.appId = String.valueOf(duration);
        request.appKey = String.valueOf(extraCode);
        request.appSecret = String.valueOf(status);
        processReport(request);
    }

    /**
     * Either price being null is sent as "", and the bid token is taken only from a non-null
     * bidResult. candidate must be non-null.
     */
    public static void reportPriceEvent(String placementId, String adSourceId, AdCandidate candidate,
                                        Double firstPrice, Double secondPrice, BidResult bidResult) {
        AdRequestInfo request = new AdRequestInfo(null, null);
        request.requestId = StringDecoder.decode("", "");
        request.placementId = placementId;
        request.adSourceId = adSourceId;
        request.videoUrl = String.valueOf(candidate.getPriority());
        request.clickUrl = candidate.getSourceName();
        request.downloadUrl = firstPrice != null ? String.valueOf(firstPrice) : "";
        request.deepLink = secondPrice != null ? String.valueOf(secondPrice) : "";
        request.packageName = bidResult != null ? bidResult.getBidToken() : "";
        processReport(request);
    }

    /** A new id (session or per-key id) was created. */
    public static void reportIdCreated(String key, String type, String salt, String time) {
        AdRequestInfo request = new AdRequestInfo(null, null);
        request.requestId = StringDecoder.decode("", "");
        request.adType = type;
        request.videoUrl = key;
        request.clickUrl = salt;
        request.downloadUrl = time;
        processReport(request);
    }

    /** An error the app reported against an ad source of a load. */
    public static void reportError(OfferInfo offerInfo, String adSourceId, String requestId) {
        AdRequestInfo request = new AdRequestInfo(null, null);
        request.requestId = StringDecoder.decode("", "");
        request.placementId = offerInfo.getPlacementId();
        request.adSourceId = adSourceId;
        request.videoUrl = requestId;
        request.clickUrl = offerInfo.getErrorMsg();
        processReport(request);
    }

    /** A load of a placement that shares the ads of another placement. */
    public static void trackSharedLoad(String placementId, String sharedPlacementId, String format, String requestId,
            PlacementConfig2 config, boolean success, String type, String reason, String adSourceId) {
        AdRequestInfo request = new AdRequestInfo(null, null);
        request.requestId = StringDecoder.decode("", "");
        request.placementId = placementId;
        request.adSourceId = adSourceId;
        request.adType = format;
        request.videoUrl = sharedPlacementId;
        request.clickUrl = requestId;
        request.downloadUrl = String.valueOf(success);
        request.deepLink = type;
        request.packageName = reason;
        if (config != null) {
            request.description = config.getSettingId();
        }
        processReport(request);
    }

    /** A step of a placement load. */
    public static void trackLoadEvent(String type, String requestId, String placementId, String adSourceId, int status,
            int format, long duration) {
        AdRequestInfo request = new AdRequestInfo(null, null);
        request.requestId = StringDecoder.decode("", "");
        request.placementId = placementId;
        request.adSourceId = adSourceId;
        request.adType = String.valueOf(format);
        request.videoUrl = type;
        request.clickUrl = requestId;
        request.downloadUrl = String.valueOf(status);
        request.deepLink = String.valueOf(duration);
        processReport(request);
    }

    /**
     * Shares the error layout of reportAdError, including its catch-all.
     */
    public static void trackLoadFailed(OfferInfo offerInfo, AdError adError) {
        reportAdError(offerInfo, adError);
    }

    /** The app asked whether the placement is ready; {@code status} tells why not (0: ready). */
    public static void trackReadyCheck(String requestId, String placementId, PlacementConfig2 config, int status,
            String adSourceId, Map<String, Object> extras) {
        AdRequestInfo request = new AdRequestInfo(null, null);
        request.requestId = StringDecoder.decode("", "");
        request.placementId = placementId;
        request.adSourceId = adSourceId;
        request.videoUrl = requestId;
        request.clickUrl = String.valueOf(status);
        if (config != null) {
            request.description = config.getSettingId();
        }
        if (extras != null) {
            request.extraJson = new JSONObject(extras);
        }
        processReport(request);
    }

    /** The app asked for an ad to show; {@code status} tells why there was none. */
    public static void trackShowCheck(String requestId, String placementId, boolean shown, int status,
            PlacementConfig2 config, AdCacheItem item, String traces, String adSourceId, Map<String, Object> extras,
            AdPlacement placement) {
        AdRequestInfo request = new AdRequestInfo(null, null);
        request.requestId = StringDecoder.decode("", "");
        request.placementId = placementId;
        request.adSourceId = adSourceId;
        request.videoUrl = requestId;
        request.clickUrl = String.valueOf(shown);
        request.downloadUrl = String.valueOf(status);
        request.deepLink = traces;
        if (config != null) {
            request.description = config.getSettingId();
        }
        if (extras != null) {
            request.extraJson = new JSONObject(extras);
        }
        processReport(request);
    }

    /** Which of a placement's own ad and its shared placement's ad was picked. */
    public static void trackSharedAdSelect(String placementId, String sharedPlacementId, PlacementConfig2 config,
            boolean hasAd, boolean hasOwnAd, boolean hasSharedAd, String ownAdSourceId, String sharedAdSourceId,
            String ownNetworkFirmId) {
        AdRequestInfo request = new AdRequestInfo(null, null);
        request.requestId = StringDecoder.decode("", "");
        request.placementId = placementId;
        request.adSourceId = ownAdSourceId;
        request.videoUrl = sharedPlacementId;
        request.clickUrl = hasAd + "," + hasOwnAd + "," + hasSharedAd;
        request.downloadUrl = sharedAdSourceId;
        request.deepLink = ownNetworkFirmId;
        if (config != null) {
            request.description = config.getSettingId();
        }
        processReport(request);
    }

    /** Settings of a bid source that loads at once. */
    public static void reportAdSettings(OfferInfo offer, Object slotId, String unitId, double price, String node,
            String status) {
        reportAdSettings(offer, null, String.valueOf(slotId), unitId, String.valueOf(price), node, status);
    }

    /** The cache was checked while the app asked for an ad. */
    public static void reportPeriodicStatus(String type, String requestId, String placementId, String adSourceId,
            int format, int placementFormat, long duration) {
        AdRequestInfo request = new AdRequestInfo(null, null);
        request.requestId = StringDecoder.decode("", "");
        request.placementId = placementId;
        request.adSourceId = adSourceId;
        request.adType = String.valueOf(placementFormat);
        request.videoUrl = type;
        request.clickUrl = requestId;
        request.downloadUrl = String.valueOf(format);
        request.deepLink = String.valueOf(duration);
        processReport(request);
    }

    /**
     * Common sink for every record. A null record is ignored. The rest of the work runs as a
     * TaskScheduler task, so callers return before enrichment, rule checks and sending.
     */
    public static void processReport(final AdRequestInfo info) {
        if (info == null) return;
        TaskScheduler.getInstance().postWithCondition(new Runnable() {
            @Override
            public final void run() {
                // A missing adType falls back to the SDK id, so every record has one when it is
                // sent.
                if (TextUtils.isEmpty(info.adType)) {
                    info.adType = SdkManager.getInstance().getSdkId();
                }

                // Per-source enrichment runs only for a non-empty adSourceId: a network name id
                // from SdkManager, extras from applyAdDetails, and ecpmLevel 1 when the source is
                // in ADX network mode.
                if (!TextUtils.isEmpty(info.adSourceId)) {
                    info.networkName = SdkManager.getInstance().getOrGenerateId(info.adSourceId);
                    applyAdDetails(info);
                    if (ATAdxSetting.getInstance().isAdxNetworkMode(info.adSourceId)) info.ecpmLevel = 1;
                }

                // Any title set by a reporter is replaced with the send time in milliseconds.
                info.title = String.valueOf(System.currentTimeMillis());
                AdConfig adConfig = android.support.v4.media.e_2.c(android.support.v4.media.j.d());

                // isRemoteRuleBlocked is computed first and only passed along as a flag. Next,
                // shouldTrack suppresses matching events. Then isAdKeyAllowed chooses
                // ReportManager over HttpEventSender. A null AdConfig skips all three and sends
                // through HttpEventSender with the flag false.
                boolean matchesRemote = false;
                if (adConfig != null) {
                    matchesRemote = isRemoteRuleBlocked(info, adConfig);
                    if (shouldTrack(adConfig, info)) return;

                    if (isAdKeyAllowed(adConfig, info)) {
                        ReportManager.getInstance(SdkManager.getInstance()
                                .getAppContext()).deliverEvent(info, matchesRemote);
                        return;
                    }
                }

                HttpEventSender.getInstance().dispatch(info, matchesRemote);
            }
        }, 8, true);
    }

    /**
     * Rebuilds a record from JSON on the scheduler. Empty input is ignored, and a parsed record
     * without a requestId is not sent.
     */
    public static void reportFromJson(final String json) {
        runAsync(new Runnable() {
            @Override
            public final void run() {
                if (TextUtils.isEmpty(json)) return;

                AdRequestInfo info = AdRequestInfo.parse(json);
                if (!TextUtils.isEmpty(info.requestId)) processReport(info);
            }
        });
    }

    /**
     * Background helper for reporters that build records off the caller's thread. It posts with a
     * different scheduler condition than processReport.
     */
    private static void runAsync(Runnable runnable) {
        TaskScheduler.getInstance().postWithCondition(runnable, 13, true);
    }

    /**
     * Returns the flag that processReport hands to ReportManager or HttpEventSender; nothing in
     * this class drops a record because of it. requestId, offerId and unitId must all be
     * non-empty, and a type map must exist for requestId. If that map has the decoded key, its
     * value must contain unitId. Otherwise the entry for offerId must contain it: for {o1:
     * "u1,u2"} with offerId o1 and unitId u2 the result is true.
     */
    public static boolean isRemoteRuleBlocked(AdRequestInfo requestInfo, AdConfig config) {
        boolean isRemoteOrder = TextUtils.isEmpty(requestInfo.requestId);
        if (isRemoteOrder || TextUtils.isEmpty(requestInfo.offerId)
                || TextUtils.isEmpty(requestInfo.unitId)) {
            return false;
        }

        Map<String, String> subMap = config.getTypeMapByKey(requestInfo.requestId);
        if (subMap == null) return false;

        if (subMap.containsKey(StringDecoder.decode("", ""))) {
            String subMapEntry = subMap.get(StringDecoder.decode("", ""));
            if (TextUtils.isEmpty(subMapEntry) || !subMapEntry.contains(requestInfo.unitId)) {
                return false;
            }
        } else if (!subMap.containsKey(requestInfo.offerId)) {
            return false;
        } else {
            String subMapEntry = subMap.get(requestInfo.offerId);
            if (TextUtils.isEmpty(subMapEntry) || !subMapEntry.contains(requestInfo.unitId)) {
                return false;
            }
        }

        return true;
    }
}
