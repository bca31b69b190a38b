/*
 * Holds one ad placement's settings parsed from a JSON object, and decides from the consent state
 * and those settings whether loading may go ahead. parseConfig builds a fresh instance in stages:
 * the small parse helpers run first, then a labeled block reads top-level timing and scene fields
 * and an optional nested object of request fields, source stats and rule maps, and then the
 * remaining top-level fields and package lists are read. Every JSON key comes from ConfigKeys or
 * from StringDecoder, and most absent or JSON-null keys fall back to fixed defaults. Callers then
 * read values through the getters, and the reset methods put single fields back to fixed values.
 * The static isLoadAllowed and fillStatusMap apply the same consent rule to the config returned by
 * the same helper call.
 */
package com.anythink.core.ad;

import android.text.TextUtils;

import codec.StringDecoder;

import com.anythink.core.common.config.ConsentStore;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdInfo;
import com.anythink.core.common.config2.SourceStat;
import com.anythink.core.common.config2.StrategyConfig;
import com.anythink.core.common.loadtask.LoadConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfig extends BaseConfig {
    /**
     * Filled by parseCore only when the input has the size array. Each slot takes optInt of the
     * matching element, so a non-numeric element becomes 0. When the array is absent the field
     * stays null.
     */
    private int[] sizeArray;
    /**
     * Two-level rule table keyed by a level-one key and then by each array entry, as built in
     * parseConfig. It is null when the key is absent or when parsing fails, and getTypeMapByKey
     * reads it.
     */
    private Map<String, Map<String, String>> typeMap;
    /**
     * Same two-level shape as typeMap. getSizeRules looks it up with the size turned into its
     * decimal string.
     */
    private Map<String, Map<String, String>> sizeMap;

    private String sceneId;
    private String appId;
    /**
     * Only the value 1 counts as set. Both static consent checks compare it with 1, and
     * parseConfig assigns it only when the key is present.
     */
    private int switchFlag;
    private String unitId;
    /**
     * Public and set by parseCore from an int flag, true only for the value 1. When true, the
     * static checks look at the consent state alone and ignore cacheCount and switchFlag.
     */
    public boolean debugMode;
    private int orderType;
    private int minVersion;
    private int requestTimeout;
    private int retryCount;
    private int maxCount;
    /**
     * Unlike extras, values here keep the JSON type that opt returns, such as a nested JSONObject,
     * a number or a string. The field stays null when the key is absent or when the object fails
     * to parse.
     */
    public Map<String, Object> extraMap;
    private String channel;
    private String sdkName;
    private String secondaryTag;
    private Map<String, String> policyMap;
    private Map<String, String> filterMap;
    private Map<String, String> ratioMap;
    private StrategyConfig strategy;
    private String placementName;
    private AdInfo adInfo;
    private String brand;

    private String subjectId;
    private int priority;
    private int weight;
    private int enableState;

    private String impUrl;
    private String clickUrl;
    private String videoUrl;
    private String bannerUrl;
    private String iconUrl;
    private String logoUrl;

    private String ruleId;
    private String creativeId;
    private String creativeType;
    private String htmlTemplate;
    private int layoutType;
    private String feedId;
    private String pageId;
    private String extraId;
    private JSONObject rawParams;

    private int retry;
    private int count;
    /**
     * Read by both static checks. Any non-zero value can allow loading when switchFlag is not 1,
     * but fillStatusMap reports the cache as active only for exactly 1.
     */
    private int cacheCount;
    private String sceneType;
    private String sceneKey;
    private int displayCount;
    private long networkTimeout;
    private long cacheTime;

    /**
     * Raw Map whose values are always the optString form of each JSON value. It is left null when
     * the key is absent.
     */
    private Map extras;
    private long reportTimeout;

    private String rawWhiteList;
    private String rawBlackList;
    private String rawFallbackList;
    /**
     * Rebuilt from rawWhiteList each time setRawWhiteList runs, so it is never null after
     * parseConfig reaches that call.
     */
    private List<String> whiteList;
    private List<String> blackList;
    /**
     * Unlike the white and black lists, an empty raw string fills this list with four built-in
     * entries instead of leaving it empty.
     */
    private List<String> fallbackList;

    private String extraTag;
    private JSONObject extraJson;
    private JSONObject crossConfig;

    private long cacheSize;
    private String pid;
    private String rawConfig;
    private int showStrategy;
    private int scheduleMode;
    private String requestId;
    private long expireTime;
    private long delayTime;
    private String adSourceName;
    /**
     * Per-source stats keyed by the nested asset map's keys. A ConcurrentHashMap is assigned even
     * when the asset key is absent or parsing stops part way, so after a nested parse the field
     * holds a map, possibly empty.
     */
    private ConcurrentHashMap<String, SourceStat> adSourceMap;

    private String extraMessage;
    private String extraNote;

    private LoadConfig trackerConfig;

    /**
     * Starts at 1 so isAutoRefresh is true before any parse. parseConfig also uses 1 as the
     * default when the key is absent.
     */
    private int autoRefresh = 1;

    private long loadTime;

    /**
     * True only when the parsed int is exactly 1. parseConfig uses 2 as the default, so a missing
     * key gives false.
     */
    private boolean flagOn;

    /**
     * The static block below runs after this initializer in textual order, so the field ends up
     * holding the empty literal whatever the decoder call returned.
     */
    public static String sDefaultValue = codec.StringDecoder.decode("", "");;

    static {
        sDefaultValue = "";
    }

    /**
     * Returns whether loading may proceed. A consent state other than 2 always allows it. When the
     * state is 2 and debugMode is off, loading is still allowed if cacheCount is non-zero and
     * switchFlag is not 1. For example, state 2 with cacheCount 1 and switchFlag 0 gives true,
     * while state 2 with switchFlag 1 gives false.
     */
    public static boolean isLoadAllowed() {
        // The config checked here is whatever the helper call returns. Nothing in this method
        // links it to the current instance.
        AdConfig adConfig = android.support.v4.media.e_2.c(android.support.v4.media.j.d());
        // Computed before the debugMode branch but used only in the non-debug return.
        boolean zSceneValid = adConfig != null && adConfig.switchFlag == 1;

        ConsentStore consentStore;
        // ConsentStore is keyed on the application context taken from the SdkManager singleton.
        consentStore = ConsentStore.getInstance(SdkManager.getInstance().getAppContext());

        // In debug mode the consent state alone decides, so cacheCount and switchFlag have no
        // effect.
        if (adConfig.debugMode) {
            return consentStore.getState() != 2;
        }

        // The cache clause needs both a non-zero cacheCount and a switchFlag other than 1. With
        // cacheCount 0 the result depends only on the consent state.
        return consentStore.getState() != 2 || (adConfig.cacheCount != 0 && !zSceneValid);
    }

    /**
     * Writes three status entries into the caller's map: the raw consent value, whether cacheCount
     * is exactly 1, and the same allow-loading result that isLoadAllowed computes. The map keys
     * come from StringDecoder, and any existing entries under those keys are overwritten.
     */
    private static void fillStatusMap(Map<String, Object> map) {
        AdConfig adConfig = android.support.v4.media.e_2.c(android.support.v4.media.j.d());
        // Needs cacheCount to be exactly 1, while the final check below accepts any non-zero
        // value. With cacheCount 2, for example, this entry is false but the final check can still
        // be true.
        boolean zCacheActive = adConfig != null && adConfig.cacheCount == 1;
        boolean zSceneValid = adConfig != null && adConfig.switchFlag == 1;

        ConsentStore consentStore;
        consentStore = ConsentStore.getInstance(SdkManager.getInstance().getAppContext());

        // Stores getValue, not getState. The state is compared with 2 only further down.
        map.put(codec.StringDecoder.decode("", ""), consentStore.getValue());
        map.put(codec.StringDecoder.decode("", ""), zCacheActive);

        boolean zFinalCheck;

        // Same branch as isLoadAllowed, so the stored boolean always matches what that method
        // returns for the same config and consent state.
        if (adConfig.debugMode) {
            zFinalCheck = consentStore.getState() != 2;
        } else {
            zFinalCheck = consentStore.getState() != 2 || (adConfig.cacheCount != 0 && !zSceneValid);
        }

        map.put(codec.StringDecoder.decode("", ""), zFinalCheck);
    }


    public final String getPlacementName() {
        return placementName;
    }

    private void setImpUrl(String impUrl) {
        this.impUrl = impUrl;
    }

    private void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    private void setSceneKey(String sceneKey) {
        this.sceneKey = sceneKey;
    }

    private void setRawConfig(String rawConfig) {
        this.rawConfig = rawConfig;
    }

    private void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    private void setCreativeType(String creativeType) {
        this.creativeType = creativeType;
    }

    private void setStrategy(StrategyConfig strategy) {
        this.strategy = strategy;
    }

    private void setEnableState(int enableState) {
        this.enableState = enableState;
    }

    private void setPriority(int priority) {
        this.priority = priority;
    }

    private void setWeight(int weight) {
        this.weight = weight;
    }

    private void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    private void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    private void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    private void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    private void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    private void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    private void setFlagOn(boolean flagOn) {
        this.flagOn = flagOn;
    }

    private void setBrand(String brand) {
        this.brand = brand;
    }

    private void setSecondaryTag(String secondaryTag) {
        this.secondaryTag = secondaryTag;
    }

    private void setChannel(String channel) {
        this.channel = channel;
    }

    private void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    private void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    private void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    private void setAppId(String appId) {
        this.appId = appId;
    }

    private String getPageId() {
        return pageId;
    }

    private void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    private void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    private void setPageId(String pageId) {
        this.pageId = pageId;
    }

    private String getExtraId() {
        return extraId;
    }

    private void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    /**
     * Keeps the raw JSON text and rebuilds whiteList from scratch. Each array element is added
     * through optString, so non-string elements are added in their string form. Empty or null
     * input leaves an empty list. Text that is not a JSON array is swallowed by the catch and also
     * leaves the list empty, because the JSONArray constructor fails before any element is added.
     */
    private void setRawWhiteList(String rawWhiteList) {
        this.rawWhiteList = rawWhiteList;
        whiteList = new ArrayList<>();
        if (!TextUtils.isEmpty(rawWhiteList)) {
            try {
                JSONArray jsonArray = new JSONArray(rawWhiteList);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String packageName = jsonArray.optString(i);
                    whiteList.add(packageName);
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Same parsing as the white list. Any previous contents are dropped because a new ArrayList
     * replaces the field before parsing.
     */
    private void setRawBlackList(String rawBlackList) {
        this.rawBlackList = rawBlackList;
        blackList = new ArrayList<>();
        if (!TextUtils.isEmpty(rawBlackList)) {
            try {
                JSONArray jsonArray = new JSONArray(rawBlackList);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String packageName = jsonArray.optString(i);
                    blackList.add(packageName);
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Differs from the other two list setters only on empty input. An empty or null string gives
     * four built-in entries. A non-empty string that is not a valid JSON array gives an empty
     * list, not the built-in entries.
     */
    private void setRawFallbackList(String rawFallbackList) {
        this.rawFallbackList = rawFallbackList;
        fallbackList = new ArrayList<>();
        if (!TextUtils.isEmpty(rawFallbackList)) {
            try {
                JSONArray jsonArray = new JSONArray(rawFallbackList);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String packageName = jsonArray.optString(i);
                    fallbackList.add(packageName);
                }
            } catch (Throwable e) {
            }
        } else {
            // These four entries are the list's fallback contents and are added in this order.
            fallbackList.add(codec.StringDecoder.decode("", ""));
            fallbackList.add(codec.StringDecoder.decode("", ""));
            fallbackList.add(codec.StringDecoder.decode("", ""));
            fallbackList.add(codec.StringDecoder.decode("", ""));
        }
    }

    private void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    private void setTrackerConfig(LoadConfig trackerConfig) {
        this.trackerConfig = trackerConfig;
    }

    private void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    private void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    private void setCount(int count) {
        this.count = count;
    }

    private void setCacheCount(int cacheCount) {
        this.cacheCount = cacheCount;
    }

    private void setAutoRefresh(int autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public final void setPid(String pid) {
        this.pid = pid;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public final void setAdSourceName(String adSourceName) {
        this.adSourceName = adSourceName;
    }

    private void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    private void setPolicyMap(Map<String, String> policyMap) {
        this.policyMap = policyMap;
    }

    private void setFilterMap(Map<String, String> filterMap) {
        this.filterMap = filterMap;
    }

    private void setRatioMap(Map<String, String> ratioMap) {
        this.ratioMap = ratioMap;
    }

    private void setExtraMap(Map<String, Object> extraMap) {
        this.extraMap = extraMap;
    }

    private void setCrossConfig(JSONObject crossConfig) {
        this.crossConfig = crossConfig;
    }

    private void setSizeMap(Map<String, Map<String, String>> sizeMap) {
        this.sizeMap = sizeMap;
    }

    private void setAdSourceMap(ConcurrentHashMap<String, SourceStat> adSourceMap) {
        this.adSourceMap = adSourceMap;
    }

    private void setRawParams(JSONObject rawParams) {
        this.rawParams = rawParams;
    }

    public final void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public final String getUnitId() {
        return unitId;
    }

    public final int getOrderType() {
        return orderType;
    }

    /**
     * Puts orderType back to 1, the same value parseConfig uses when its key is absent.
     */
    public final void resetOrderType() {
        orderType = 1;
    }

    public final int getRequestTimeout() {
        return requestTimeout;
    }

    /**
     * Resets to 30000 ms, while parseConfig defaults a missing key to 60000 ms, so a reset config
     * and a freshly parsed config without the key hold different values.
     */
    public final void resetRequestTimeout() {
        requestTimeout = 30 * 1000;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final int getMaxCount() {
        return maxCount;
    }

    public final String getChannel() {
        return channel;
    }

    public final String getSdkName() {
        return sdkName;
    }

    private String getSecondaryTag() {
        return secondaryTag;
    }

    public final int getMinVersion() {
        return minVersion;
    }

    public final StrategyConfig getStrategy() {
        return strategy;
    }

    public final LoadConfig getTrackerConfig() {
        return trackerConfig;
    }

    private void setTypeMap(Map<String, Map<String, String>> typeMap) {
        this.typeMap = typeMap;
    }

    /**
     * Only 1 counts as enabled. parseConfig defaults a missing key to 0, so a config without the
     * key is disabled.
     */
    public final boolean isEnabled() {
        return enableState == 1;
    }

    public final String getVideoUrl() {
        return videoUrl;
    }

    public final String getBannerUrl() {
        return bannerUrl;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final String getLogoUrl() {
        return logoUrl;
    }

    public final String getSubjectId() {
        return subjectId;
    }

    public final int getPriority() {
        return priority;
    }

    public final int getWeight() {
        return weight;
    }

    public final AdInfo getAdInfo() {
        return adInfo;
    }

    private String getClickUrl() {
        return clickUrl;
    }

    public final List<String> getWhiteList() {
        return whiteList;
    }

    public final List<String> getBlackList() {
        return blackList;
    }

    public final List<String> getFallbackList() {
        return fallbackList;
    }

    public final String getAppId() {
        return appId;
    }

    public final String getSceneId() {
        return sceneId;
    }

    public final int getSwitchFlag() {
        return switchFlag;
    }

    public final boolean isDebugMode() {
        return debugMode;
    }

    public final String getRawWhiteList() {
        return rawWhiteList;
    }

    public final String getRawBlackList() {
        return rawBlackList;
    }

    public final String getRawFallbackList() {
        return rawFallbackList;
    }

    public final String getBrand() {
        return brand;
    }

    public final void resetRetryCount() {
        retryCount = 0;
    }

    public final int getDisplayCount() {
        return displayCount;
    }

    /**
     * Sets 1, matching parseConfig's default for a missing display count key.
     */
    public final void resetDisplayCount() {
        displayCount = 1;
    }

    /**
     * Returns null both when the whole table is missing and when the key has no entry. A present
     * key whose array or string was empty returns an empty map instead.
     */
    public final Map<String, String> getTypeMapByKey(String key) {
        return (typeMap != null ? typeMap.get(key) : null);
    }

    /**
     * Converts the int with String.valueOf, so 320 looks up the key "320". Keys in the JSON with
     * leading zeros or spaces never match.
     */
    public final Map<String, String> getSizeRules(int size) {
        return sizeMap != null ? sizeMap.get(String.valueOf(size)) : null;
    }


    public final String getHtmlTemplate() {
        return htmlTemplate;
    }

    private int getLayoutType() {
        return layoutType;
    }

    private void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    private String getPid() {
        return pid;
    }

    public final JSONObject getRawParams() {
        return rawParams;
    }

    public final int getCount() {
        return count;
    }

    private String getSceneKey() {
        return sceneKey;
    }

    private String getRuleId() {
        return ruleId;
    }


    public final String getCreativeId() {
        return creativeId;
    }


    public final Map<String, String> getPolicyMap() {
        return policyMap;
    }

    public final Map<String, String> getFilterMap() {
        return filterMap;
    }

    public final Map<String, String> getRatioMap() {
        return ratioMap;
    }

    private void setSwitchFlag(int switchFlag) {
        this.switchFlag = switchFlag;
    }

    public final void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public final String getCreativeType() {
        return creativeType;
    }

    private void setHtmlTemplate(String htmlTemplate) {
        this.htmlTemplate = htmlTemplate;
    }

    private String getRawConfig() {
        return rawConfig;
    }

    private String getFeedId() {
        return feedId;
    }

    public final Map getExtras() {
        return extras;
    }

    private void setExtras(Map extras) {
        this.extras = extras;
    }

    public final long getReportTimeout() {
        return reportTimeout;
    }

    /**
     * parseConfig sets reportTimeout only when its key is present, so without the key the field
     * stays 0 until this reset sets 30000 ms.
     */
    public final void resetReportTimeout() {
        reportTimeout = 30 * 1000;
    }

    public final long getCacheSize() {
        return cacheSize;
    }

    /**
     * 50 * 1024 gives 51200. As with reportTimeout, parseConfig leaves the field at 0 when its key
     * is absent.
     */
    public final void resetCacheSize() {
        cacheSize = 50 * 1024;
    }

    public final int getRetry() {
        return retry;
    }

    private void setRetry(int value) {
        retry = value;
    }

    public final String getSceneType() {
        return sceneType;
    }

    private String getImpUrl() {
        return impUrl;
    }

    public final int getCacheCount() {
        return cacheCount;
    }

    public final long getNetworkTimeout() {
        return networkTimeout;
    }

    /**
     * Sets 5000 ms, the same default parseConfig uses for a missing network timeout key.
     */
    public final void resetNetworkTimeout() {
        networkTimeout = 5 * 1000;
    }

    public final long getCacheTime() {
        return cacheTime;
    }

    /**
     * 1000 * 60 * 60 * 2L is 7,200,000 ms, two hours, matching parseConfig's default. The L suffix
     * makes the product a long.
     */
    public final void resetCacheTime() {
        cacheTime = 1000 * 60 * 60 * 2L;
    }

    private Map<String, Object> getExtraMap() {
        return extraMap;
    }

    public final boolean isFlagOn() {
        return this.flagOn;
    }

    public final long getLoadTime() {
        return loadTime;
    }

    /**
     * True only when autoRefresh is exactly 1. Any other parsed value, including 0 or 2, turns it
     * off.
     */
    public final boolean isAutoRefresh() {
        return autoRefresh == 1;
    }

    public final JSONObject getExtraJson() {
        return extraJson;
    }

    public final JSONObject getCrossConfig() {
        return crossConfig;
    }

    public final String getRequestId() {
        return requestId;
    }

    public final long getExpireTime() {
        return expireTime;
    }

    public final void resetExpireTime() {
        expireTime = 0L;
    }

    public final int getShowStrategy() {
        return showStrategy;
    }

    /**
     * Sets showStrategy to 1. parseConfig gives 0 when the nested object lacks this key, because
     * it reads with optInt and no default.
     */
    public final void resetShowStrategy() {
        showStrategy = 1;
    }

    public final int getScheduleMode() {
        return scheduleMode;
    }

    /**
     * Sets scheduleMode to 1. A missing nested key parses to 0, as with showStrategy.
     */
    public final void resetScheduleMode() {
        scheduleMode = 1;
    }

    public final long getDelayTime() {
        return delayTime;
    }

    public final void resetDelayTime() {
        delayTime = 0L;
    }

    public final String getAdSourceName() {
        return adSourceName;
    }

    private ConcurrentHashMap<String, SourceStat> getAdSourceMap() {
        return adSourceMap;
    }


    /**
     * Key names for parseConfig. The private keys are reached through static getters and the
     * public ones are read directly as fields. All values come from StringDecoder when the class
     * loads, so the JSON layout is defined entirely by these strings.
     */
    public final static class ConfigKeys {

        private static String cacheTimeKey = codec.StringDecoder.decode("", "");
        private static String pidKey = codec.StringDecoder.decode("", "");
        private static String retryKey = codec.StringDecoder.decode("", "");
        private static String countKey = codec.StringDecoder.decode("", "");
        private static String sceneTypeKey = codec.StringDecoder.decode("", "");
        private static String sceneKeyKey = codec.StringDecoder.decode("", "");
        private static String cacheCountKey = codec.StringDecoder.decode("", "");
        private static String networkTimeoutKey = codec.StringDecoder.decode("", "");
        private static String spareKey = codec.StringDecoder.decode("", "");
        private static String nestedConfigKey = codec.StringDecoder.decode("", "");
        private static String requestIdKey = codec.StringDecoder.decode("", "");
        private static String showStrategyKey = codec.StringDecoder.decode("", "");
        private static String expireTimeKey = codec.StringDecoder.decode("", "");
        private static String adSourceNameKey = codec.StringDecoder.decode("", "");
        private static String scheduleModeKey = codec.StringDecoder.decode("", "");
        private static String delayTimeKey = codec.StringDecoder.decode("", "");
        private static String reportTimeoutKey = codec.StringDecoder.decode("", "");
        private static String cacheSizeKey = codec.StringDecoder.decode("", "");
        private static String assetMapKey = codec.StringDecoder.decode("", "");
        private static String extrasKey = codec.StringDecoder.decode("", "");
        private static String reservedKey = codec.StringDecoder.decode("", "");
        private static String switchFlagKey = codec.StringDecoder.decode("", "");
        private static String appIdKey = codec.StringDecoder.decode("", "");
        private static String sceneIdKey = codec.StringDecoder.decode("", "");
        private static String requestTimeoutKey = codec.StringDecoder.decode("", "");
        private static String retryCountKey = codec.StringDecoder.decode("", "");
        private static String policyMapKey = codec.StringDecoder.decode("", "");
        private static String filterMapKey = codec.StringDecoder.decode("", "");
        private static String ratioMapKey = codec.StringDecoder.decode("", "");
        private static String unitIdKey = codec.StringDecoder.decode("", "");
        private static String orderTypeKey = codec.StringDecoder.decode("", "");
        private static String placementNameKey = codec.StringDecoder.decode("", "");
        private static String sdkNameKey = codec.StringDecoder.decode("", "");
        private static String maxCountKey = codec.StringDecoder.decode("", "");
        private static String minVersionKey = codec.StringDecoder.decode("", "");
        private static String channelKey = codec.StringDecoder.decode("", "");
        private static String brandKey = codec.StringDecoder.decode("", "");
        private static String adInfoKey = codec.StringDecoder.decode("", "");
        private static String adInfoBKey = codec.StringDecoder.decode("", "");
        private static String adInfoCKey = codec.StringDecoder.decode("", "");
        private static String adInfoDKey = codec.StringDecoder.decode("", "");
        private static String adInfoAKey = codec.StringDecoder.decode("", "");
        private static String strategyKey = codec.StringDecoder.decode("", "");
        private static String priorityKey = codec.StringDecoder.decode("", "");
        private static String weightKey = codec.StringDecoder.decode("", "");
        private static String creativeIdKey = codec.StringDecoder.decode("", "");
        private static String creativeTypeKey = codec.StringDecoder.decode("", "");
        private static String subjectIdKey = codec.StringDecoder.decode("", "");
        private static String feedIdKey = codec.StringDecoder.decode("", "");
        private static String pageIdKey = codec.StringDecoder.decode("", "");
        private static String adInfoEKey = codec.StringDecoder.decode("", "");
        private static String adInfoFKey = codec.StringDecoder.decode("", "");
        private static String adInfoGKey = codec.StringDecoder.decode("", "");
        private static String adInfoHKey = codec.StringDecoder.decode("", "");
        private static String extraIdKey = codec.StringDecoder.decode("", "");
        private static String clickUrlKey = codec.StringDecoder.decode("", "");
        private static String impUrlKey = codec.StringDecoder.decode("", "");
        private static String layoutTypeKey = codec.StringDecoder.decode("", "");
        private static String logoUrlKey = codec.StringDecoder.decode("", "");
        private static String iconUrlKey = codec.StringDecoder.decode("", "");
        private static String bannerUrlKey = codec.StringDecoder.decode("", "");
        private static String displayCountKey = codec.StringDecoder.decode("", "");

        public static String videoUrlKey = codec.StringDecoder.decode("", "");
        public static String sizeMapKey = codec.StringDecoder.decode("", "");
        public static String typeMapKey = codec.StringDecoder.decode("", "");
        public static String htmlTemplateKey = codec.StringDecoder.decode("", "");
        public static String rawParamsKey = codec.StringDecoder.decode("", "");
        public static String extraJsonKey = codec.StringDecoder.decode("", "");
        public static String enableStateKey = codec.StringDecoder.decode("", "");
        public static String whiteListRawKey = codec.StringDecoder.decode("", "");
        public static String blackListRawKey = codec.StringDecoder.decode("", "");
        public static String fallbackListRawKey = codec.StringDecoder.decode("", "");
        public static String trackersKey = codec.StringDecoder.decode("", "");
        public static String crossConfigKey = codec.StringDecoder.decode("", "");
        public static String autoRefreshKey = codec.StringDecoder.decode("", "");
        public static String flagOnKey = codec.StringDecoder.decode("", "");


        public static String getClickUrlKey() {
            return clickUrlKey;
        }

        public static String getImpUrlKey() {
            return impUrlKey;
        }

        public static String getLayoutTypeKey() {
            return layoutTypeKey;
        }

        public static String getReportTimeoutKey() {
            return reportTimeoutKey;
        }

        public static String getCacheSizeKey() {
            return cacheSizeKey;
        }

        public static String getExtrasKey() {
            return extrasKey;
        }

        public static String getAppIdKey() {
            return appIdKey;
        }

        public static String getSwitchFlagKey() {
            return switchFlagKey;
        }

        public static String getSceneIdKey() {
            return sceneIdKey;
        }

        public static String getRequestTimeoutKey() {
            return requestTimeoutKey;
        }

        public static String getRetryCountKey() {
            return retryCountKey;
        }

        public static String getUnitIdKey() {
            return unitIdKey;
        }

        public static String getOrderTypeKey() {
            return orderTypeKey;
        }

        public static String getPlacementNameKey() {
            return placementNameKey;
        }

        public static String getBrandKey() {
            return brandKey;
        }

        public static String getAdInfoKey() {
            return adInfoKey;
        }

        public static String getAdInfoBKey() {
            return adInfoBKey;
        }

        public static String getAdInfoCKey() {
            return adInfoCKey;
        }

        public static String getAdInfoDKey() {
            return adInfoDKey;
        }

        public static String getAdInfoAKey() {
            return adInfoAKey;
        }

        public static String getAdInfoEKey() {
            return adInfoEKey;
        }

        public static String getAdInfoFKey() {
            return adInfoFKey;
        }

        public static String getAdInfoGKey() {
            return adInfoGKey;
        }

        public static String getAdInfoHKey() {
            return adInfoHKey;
        }

        public static String getStrategyKey() {
            return strategyKey;
        }

        public static String getPriorityKey() {
            return priorityKey;
        }

        public static String getWeightKey() {
            return weightKey;
        }

        public static String getSubjectIdKey() {
            return subjectIdKey;
        }

        public static String getFeedIdKey() {
            return feedIdKey;
        }

        public static String getPageIdKey() {
            return pageIdKey;
        }

        public static String getLogoUrlKey() {
            return logoUrlKey;
        }

        public static String getIconUrlKey() {
            return iconUrlKey;
        }

        public static String getBannerUrlKey() {
            return bannerUrlKey;
        }

        public static String getDisplayCountKey() {
            return displayCountKey;
        }


        public static String getPidKey() {
            return pidKey;
        }

        public static String getCacheTimeKey() {
            return cacheTimeKey;
        }

        public static String getRetryKey() {
            return retryKey;
        }

        public static String getCountKey() {
            return countKey;
        }

        public static String getSceneTypeKey() {
            return sceneTypeKey;
        }

        /**
         * Returns sceneKeyKey, the key for the sceneKey field, although the getter name lacks the
         * Key suffix used by the others.
         */
        public static String getSceneKey() {
            return sceneKeyKey;
        }

        public static String getCacheCountKey() {
            return cacheCountKey;
        }

        public static String getNetworkTimeoutKey() {
            return networkTimeoutKey;
        }

        /**
         * The key of the nested object that parseConfig's labeled block parses. When this key is
         * absent or null, the whole nested section is skipped.
         */
        public static String getNestedConfigKey() {
            return nestedConfigKey;
        }

        public static String getRequestIdKey() {
            return requestIdKey;
        }

        public static String getShowStrategyKey() {
            return showStrategyKey;
        }

        public static String getExpireTimeKey() {
            return expireTimeKey;
        }

        public static String getAdSourceNameKey() {
            return adSourceNameKey;
        }

        public static String getScheduleModeKey() {
            return scheduleModeKey;
        }

        public static String getDelayTimeKey() {
            return delayTimeKey;
        }

        public static String getAssetMapKey() {
            return assetMapKey;
        }

        public static String getPolicyMapKey() {
            return policyMapKey;
        }

        public static String getRatioMapKey() {
            return ratioMapKey;
        }

        public static String getFilterMapKey() {
            return filterMapKey;
        }

        public static String getSdkNameKey() {
            return sdkNameKey;
        }

        public static String getMaxCountKey() {
            return maxCountKey;
        }

        public static String getMinVersionKey() {
            return minVersionKey;
        }

        public static String getChannelKey() {
            return channelKey;
        }

        public static String getCreativeIdKey() {
            return creativeIdKey;
        }

        public static String getCreativeTypeKey() {
            return creativeTypeKey;
        }

        public static String getExtraIdKey() {
            return extraIdKey;
        }

    }

    /**
     * Sets debugMode from an int flag, where only 1 gives true, and secondaryTag from an
     * optString, which gives an empty string when the key is missing. It copies the size array
     * element by element. It runs first in parseConfig, and none of its calls throw on missing
     * keys.
     */
    private void parseCore(JSONObject json) {
        // optInt returns 0 for a missing or non-numeric value, so debug mode is off unless the
        // value is exactly 1.
        debugMode = json.optInt(StringDecoder.decode("", "")) == 1;
        secondaryTag = json.optString(StringDecoder.decode("", ""));
        JSONArray sizes = json.optJSONArray(StringDecoder.decode("", ""));
        if (sizes != null) {
            // The array is sized to the JSON length, so an empty JSON array gives a zero-length
            // int array rather than null.
            sizeArray = new int[sizes.length()];
            for (int i = 0; i < sizeArray.length; i++) {
                sizeArray[i] = sizes.optInt(i);
            }
        }
    }

    private long initSessionTimeout;
    private long sessionTimeout;
    private String testDeviceConfig;
    private boolean reportClosed;
    private boolean resourceReportOpen;

    /** Session timing and report switches of the app. */
    private void parseSession(JSONObject json) {
        // 30L * 60 * 1000 is 1,800,000 ms, thirty minutes, used when the key is missing or not a
        // number. The session timeout below has the same default.
        initSessionTimeout = json.optLong(StringDecoder.decode("", ""), 30L * 60 * 1000);
        sessionTimeout = json.optLong(StringDecoder.decode("", ""), 30L * 60 * 1000);
        testDeviceConfig = json.optString(StringDecoder.decode("", ""));
        // Both report switches are true only for the int 1, so missing keys leave them false.
        reportClosed = json.optInt(StringDecoder.decode("", "")) == 1;
        resourceReportOpen = json.optInt(StringDecoder.decode("", "")) == 1;
    }

    /** A session started at launch stays current this long (ms). */
    public final long getInitSessionTimeout() {
        return initSessionTimeout;
    }

    public final long getSessionTimeout() {
        return sessionTimeout;
    }

    public final String getTestDeviceConfig() {
        return testDeviceConfig;
    }

    public final boolean isReportClosed() {
        return reportClosed;
    }

    public final boolean isResourceReportOpen() {
        return resourceReportOpen;
    }

    /**
     * Reads three strings with optString, so each becomes an empty string when its key is missing.
     * These calls do not throw.
     */
    private void parseMeta(JSONObject json) {
        extraTag = json.optString(StringDecoder.decode("", ""));
        extraMessage = json.optString(StringDecoder.decode("", ""));
        extraNote = json.optString(StringDecoder.decode("", ""));
    }

    /**
     * ruleId becomes an empty string when the key is missing. It is the only field this helper
     * sets.
     */
    private void parseRules(JSONObject json) {
        ruleId = json.optString(StringDecoder.decode("", ""));
    }

    /**
     * Each of these four getters returns null when adInfo was not parsed and otherwise forwards to
     * the AdInfo accessor.
     */
    public final String getDeviceModel() {
        return adInfo != null ? adInfo.getDeviceModel() : null;
    }

    public final String getOsVersion() {
        return adInfo != null ? adInfo.getOsVersion() : null;
    }

    public final String getCountryCode() {
        return adInfo != null ? adInfo.getCountryCode() : null;
    }

    public final String getNetworkType() {
        return adInfo != null ? adInfo.getNetworkType() : null;
    }

    // Fields keep their defaults wherever parsing stops on an error.
    public static AdConfig parseConfig(JSONObject configObject) {
        // A null input gives null, not a default config. Every other input returns a non-null
        // instance, however much of it was filled.
        if (configObject == null) {
            return null;
        }
        AdConfig adConfig = new AdConfig();
        try {
            // The four helpers run before any key lookups that can throw, so their fields are set
            // even when a later step ends parsing through the outer catch.
            adConfig.parseCore(configObject);
            adConfig.parseMeta(configObject);
            adConfig.parseRules(configObject);
            adConfig.parseSession(configObject);

            JSONObject assetJSONObject;

            // The label lets the nested-config check leave the block early with break. Code after
            // the block, which reads the remaining top-level keys, runs in both cases.
            parseNested:
            {
                // isNull is true both when the key is missing and when it maps to JSON null, so
                // either case takes the default branch. The same test drives every default below.
                if (configObject.isNull(ConfigKeys.getPidKey())) {
                    adConfig.pid = StringDecoder.decode("", "");
                } else {
                    adConfig.pid = configObject.optString(ConfigKeys.getPidKey());
                }

                if (configObject.isNull(ConfigKeys.getCacheTimeKey())) {
                    // Default of 7,200,000 ms, two hours, the same value resetCacheTime sets.
                    adConfig.cacheTime = 1000 * 60 * 60 * 2L;
                } else {
                    adConfig.cacheTime = configObject.optLong(ConfigKeys.getCacheTimeKey());
                }

                if (configObject.isNull(ConfigKeys.getRetryKey())) {
                    adConfig.retry = 0;
                } else {
                    adConfig.retry = configObject.optInt(ConfigKeys.getRetryKey());
                }

                if (configObject.isNull(ConfigKeys.getCountKey())) {
                    adConfig.count = 0;
                } else {
                    adConfig.count = configObject.optInt(ConfigKeys.getCountKey());
                }

                if (configObject.isNull(ConfigKeys.getSceneTypeKey())) {
                    adConfig.sceneType = "";
                } else {
                    adConfig.sceneType = configObject.optString(ConfigKeys.getSceneTypeKey());
                }

                if (configObject.isNull(ConfigKeys.getSceneKey())) {
                    adConfig.sceneKey = StringDecoder.decode("", "");
                } else {
                    adConfig.sceneKey = configObject.optString(ConfigKeys.getSceneKey());
                }

                if (configObject.isNull(ConfigKeys.getCacheCountKey())) {
                    adConfig.cacheCount = 0;
                } else {
                    adConfig.cacheCount = configObject.optInt(ConfigKeys.getCacheCountKey());
                }

                if (configObject.isNull(ConfigKeys.getNetworkTimeoutKey())) {
                    // 5 * 1000 gives a 5000 ms default, matching resetNetworkTimeout.
                    adConfig.networkTimeout = 5 * 1000;
                } else {
                    adConfig.networkTimeout = configObject.optLong(ConfigKeys.getNetworkTimeoutKey());
                }

                if (configObject.isNull(ConfigKeys.getNestedConfigKey())) {
                    // Leaves the labeled block at once, so rawConfig, requestId and the source and
                    // rule maps keep their unset defaults. Parsing then continues with the
                    // top-level keys after the block.
                    break parseNested;
                }
                JSONObject nestedJsonObj = configObject.optJSONObject(ConfigKeys.getNestedConfigKey());


                // The nested object's JSON text is kept as is. It is the only field that holds the
                // whole nested object.
                adConfig.rawConfig = nestedJsonObj.toString();

                adConfig.requestId = nestedJsonObj.optString(ConfigKeys.getRequestIdKey());

                // Read with plain optInt, so a missing key gives 0, not the 1 that
                // resetShowStrategy uses. scheduleMode below behaves the same way.
                adConfig.showStrategy = nestedJsonObj.optInt(ConfigKeys.getShowStrategyKey());

                adConfig.expireTime = nestedJsonObj.optLong(ConfigKeys.getExpireTimeKey());

                adConfig.adSourceName = nestedJsonObj.optString(ConfigKeys.getAdSourceNameKey());

                adConfig.scheduleMode = nestedJsonObj.optInt(ConfigKeys.getScheduleModeKey());

                adConfig.delayTime = nestedJsonObj.optLong(ConfigKeys.getDelayTimeKey());

                // Built separately and assigned after the try, so entries parsed before a failure
                // stay in the map.
                ConcurrentHashMap<String, SourceStat> adSourceMap = new ConcurrentHashMap<>();
                try {
                    if (!nestedJsonObj.isNull(ConfigKeys.getAssetMapKey())) {
                        // The value is read as a string and parsed again. This works whether it is
                        // stored as an embedded JSON object or as a string holding JSON. The
                        // policy, ratio, filter, size and type maps below use the same approach.
                        assetJSONObject = new JSONObject(nestedJsonObj.optString(ConfigKeys.getAssetMapKey()));
                        Iterator<String> iterator = assetJSONObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            SourceStat sourceStat = new SourceStat();
                            // If a value is not a JSON object, optJSONObject returns null and the
                            // next line throws. The catch below then ends the loop, keeping the
                            // entries added so far.
                            JSONObject valueObj = assetJSONObject.optJSONObject(key);
                            sourceStat.level = valueObj.optInt(StringDecoder.decode("", ""));
                            sourceStat.count = valueObj.optInt(StringDecoder.decode("", ""));
                            sourceStat.limit = valueObj.optInt(StringDecoder.decode("", ""));
                            sourceStat.interval = valueObj.optInt(StringDecoder.decode("", ""));
                            sourceStat.label = valueObj.optString(StringDecoder.decode("", ""));
                            adSourceMap.put(key, sourceStat);

                        }
                    }
                } catch (Exception e) {
                }
                adConfig.adSourceMap = adSourceMap;

                // Builds a flat map of string values. Numbers and booleans become their string
                // form, so {"a":1} gives {"a":"1"}. The field is null when the key is absent or
                // the text fails to parse, never a partly filled map.
                if (nestedJsonObj.isNull(ConfigKeys.getPolicyMapKey())) {
                    adConfig.policyMap = null;
                } else {
                    try {
                        assetJSONObject = new JSONObject(nestedJsonObj.optString(ConfigKeys.getPolicyMapKey()));
                        Iterator<String> iterator = assetJSONObject.keys();
                        Map<String, String> ruleMap = new HashMap<String, String>();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String valueObj = assetJSONObject.optString(key);
                            ruleMap.put(key, valueObj);
                        }
                        adConfig.policyMap = ruleMap;
                    } catch (Throwable e) {
                        adConfig.policyMap = null;
                    }
                }

                // Same flat string map as policyMap, read from the ratio key, with null on an
                // absent key or a parse failure.
                if (nestedJsonObj.isNull(ConfigKeys.getRatioMapKey())) {
                    adConfig.ratioMap = null;
                } else {
                    try {
                        assetJSONObject = new JSONObject(nestedJsonObj.optString(ConfigKeys.getRatioMapKey()));
                        Iterator<String> iterator = assetJSONObject.keys();
                        Map<String, String> ruleMap = new HashMap<String, String>();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String valueObj = assetJSONObject.optString(key);
                            ruleMap.put(key, valueObj);
                        }
                        adConfig.ratioMap = ruleMap;
                    } catch (Throwable e) {
                        adConfig.ratioMap = null;
                    }
                }

                // Same flat string map again, read from the filter key.
                if (nestedJsonObj.isNull(ConfigKeys.getFilterMapKey())) {
                    adConfig.filterMap = null;
                } else {
                    try {
                        assetJSONObject = new JSONObject(nestedJsonObj.optString(ConfigKeys.getFilterMapKey()));
                        Iterator<String> iterator = assetJSONObject.keys();
                        Map<String, String> ruleMap = new HashMap<String, String>();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String valueObj = assetJSONObject.optString(key);
                            ruleMap.put(key, valueObj);
                        }
                        adConfig.filterMap = ruleMap;
                    } catch (Throwable e) {
                        adConfig.filterMap = null;
                    }
                }

                adConfig.sdkName = nestedJsonObj.optString(ConfigKeys.getSdkNameKey());
                adConfig.maxCount = nestedJsonObj.optInt(ConfigKeys.getMaxCountKey());
                adConfig.minVersion = nestedJsonObj.optInt(ConfigKeys.getMinVersionKey());
                adConfig.channel = nestedJsonObj.optString(ConfigKeys.getChannelKey());

                // Missing or null keys leave these two fields explicitly null instead of taking
                // optString's empty string.
                if (nestedJsonObj.isNull(ConfigKeys.getCreativeIdKey())) {
                    adConfig.creativeId = null;
                } else {
                    adConfig.creativeId = nestedJsonObj.optString(ConfigKeys.getCreativeIdKey());
                }

                if (nestedJsonObj.isNull(ConfigKeys.getCreativeTypeKey())) {
                    adConfig.creativeType = null;
                } else {
                    adConfig.creativeType = nestedJsonObj.optString(ConfigKeys.getCreativeTypeKey());
                }

                // From here to the layout type, each field is assigned only when its key is
                // present, so otherwise it keeps the Java default, null or 0.
                if (!nestedJsonObj.isNull(ConfigKeys.getExtraIdKey())) {
                    adConfig.extraId = nestedJsonObj.optString(ConfigKeys.getExtraIdKey());
                }

                if (!nestedJsonObj.isNull(ConfigKeys.getClickUrlKey())) {
                    adConfig.clickUrl = nestedJsonObj.optString(ConfigKeys.getClickUrlKey());
                }

                if (!nestedJsonObj.isNull(ConfigKeys.getImpUrlKey())) {
                    adConfig.impUrl = nestedJsonObj.optString(ConfigKeys.getImpUrlKey());
                }

                if (!nestedJsonObj.isNull(ConfigKeys.getLayoutTypeKey())) {
                    adConfig.layoutType = nestedJsonObj.optInt(ConfigKeys.getLayoutTypeKey());
                }

                // Each level-one value must be an object holding an array of keys and one string.
                // Every array entry maps to that same string, so {"320":{arr:["x","y"],val:"v"}}
                // yields {"320":{"x":"v","y":"v"}}. An empty array or an empty string gives an
                // empty inner map, but the level-one key is still stored.
                if (nestedJsonObj.isNull(ConfigKeys.sizeMapKey)) {
                    adConfig.sizeMap = null;
                } else {
                    try {
                        assetJSONObject = new JSONObject(nestedJsonObj.optString(ConfigKeys.sizeMapKey));
                        Iterator<String> iterator = assetJSONObject.keys();
                        Map<String, Map<String, String>> levelOneMap = new HashMap<>();
                        while (iterator.hasNext()) {
                            String levelOneKey = iterator.next();
                            Map<String, String> ruleMap = new HashMap<>();
                            JSONObject levelTwoJSONObject = new JSONObject(assetJSONObject.optString(levelOneKey));
                            // optJSONArray returns null when the array is absent, and then length
                            // throws. The catch sets the whole sizeMap to null, not just this
                            // entry.
                            JSONArray levelThreeArray = levelTwoJSONObject.optJSONArray(StringDecoder.decode("", ""));
                            String levelThreeValueStr = levelTwoJSONObject.optString(StringDecoder.decode("", ""));
                            if (levelThreeArray.length() > 0 && !TextUtils.isEmpty(levelThreeValueStr)) {
                                for (int i = 0; i < levelThreeArray.length(); i++) {
                                    String levelThreeKey = levelThreeArray.optString(i);
                                    ruleMap.put(levelThreeKey, levelThreeValueStr);
                                }
                            }
                            levelOneMap.put(levelOneKey, ruleMap);
                        }
                        adConfig.sizeMap = levelOneMap;
                    } catch (Throwable e) {
                        adConfig.sizeMap = null;
                    }
                }

                // Same construction as sizeMap, read from the type key. Inner failures set typeMap
                // to null and parsing continues.
                try {
                    if (nestedJsonObj.isNull(ConfigKeys.typeMapKey)) {
                        adConfig.typeMap = null;
                    } else {
                        try {
                            assetJSONObject = new JSONObject(nestedJsonObj.optString(ConfigKeys.typeMapKey));
                            Iterator<String> iterator = assetJSONObject.keys();
                            Map<String, Map<String, String>> levelOneMap = new HashMap<String, Map<String, String>>();
                            while (iterator.hasNext()) {
                                String levelOneKey = iterator.next();
                                Map<String, String> ruleMap = new HashMap<String, String>();
                                JSONObject levelTwoJSONObject = new JSONObject(assetJSONObject.optString(levelOneKey));
                                JSONArray levelThreeArray = levelTwoJSONObject.optJSONArray(StringDecoder.decode("", ""));
                                String levelThreeValueStr = levelTwoJSONObject.optString(StringDecoder.decode("", ""));
                                if (levelThreeArray.length() > 0 && !TextUtils.isEmpty(levelThreeValueStr)) {
                                    for (int i = 0; i < levelThreeArray.length(); i++) {
                                        String levelThreeKey = levelThreeArray.optString(i);
                                        ruleMap.put(levelThreeKey, levelThreeValueStr);
                                    }
                                }
                                levelOneMap.put(levelOneKey, ruleMap);
                            }
                            adConfig.typeMap = levelOneMap;
                        } catch (Throwable e) {
                            adConfig.typeMap = null;
                        }
                    }
                } catch (Exception e) {
                    // Reaching this catch returns early, so every field set after the labeled
                    // block keeps its default.
                    return adConfig;
                }
            }

            // These top-level keys are read after the nested block whether or not it ran. A key
            // that is absent leaves the field at the Java default, not at a reset value.
            if (!configObject.isNull(ConfigKeys.getReportTimeoutKey())) {
                adConfig.reportTimeout = configObject.optLong(ConfigKeys.getReportTimeoutKey());
            }
            if (!configObject.isNull(ConfigKeys.getCacheSizeKey())) {
                adConfig.cacheSize = configObject.optLong(ConfigKeys.getCacheSizeKey());
            }
            // Unlike the maps inside the nested block, this parse has no catch of its own.
            // Malformed extras text is caught by the outer catch, and all fields after this point,
            // such as appId and unitId, stay unset.
            if (!configObject.isNull(ConfigKeys.getExtrasKey())) {
                String extraStr = configObject.optString(ConfigKeys.getExtrasKey());
                JSONObject extraObj = new JSONObject(extraStr);
                Iterator<String> itr = extraObj.keys();
                HashMap extraMap = new HashMap();
                while (itr.hasNext()) {
                    String key = itr.next();
                    String value = extraObj.optString(key);
                    extraMap.put(key, value);
                }
                adConfig.extras = extraMap;
            }
            if (!configObject.isNull(ConfigKeys.getAppIdKey())) {
                adConfig.appId = configObject.optString(ConfigKeys.getAppIdKey());
            }
            if (!configObject.isNull(ConfigKeys.getSwitchFlagKey())) {
                adConfig.switchFlag = configObject.optInt(ConfigKeys.getSwitchFlagKey());
            }
            if (!configObject.isNull(ConfigKeys.getSceneIdKey())) {
                adConfig.sceneId = configObject.optString(ConfigKeys.getSceneIdKey());
            }
            if (configObject.isNull(ConfigKeys.getRequestTimeoutKey())) {
                // 60 * 1000 gives a 60000 ms default, twice the 30000 ms that resetRequestTimeout
                // sets.
                adConfig.requestTimeout = 60 * 1000;
            } else {
                adConfig.requestTimeout = configObject.optInt(ConfigKeys.getRequestTimeoutKey());
            }
            if (configObject.isNull(ConfigKeys.getRetryCountKey())) {
                adConfig.retryCount = 0;
            } else {
                adConfig.retryCount = configObject.optInt(ConfigKeys.getRetryCountKey());
            }
            if (configObject.isNull(ConfigKeys.getUnitIdKey())) {
                adConfig.unitId = "";
            } else {
                adConfig.unitId = configObject.optString(ConfigKeys.getUnitIdKey());
            }
            if (configObject.isNull(ConfigKeys.getOrderTypeKey())) {
                // The default orderType of 1 matches resetOrderType.
                adConfig.orderType = 1;
            } else {
                adConfig.orderType = configObject.optInt(ConfigKeys.getOrderTypeKey());
            }
            if (configObject.isNull(ConfigKeys.getPlacementNameKey())) {
                adConfig.placementName = "";
            } else {
                adConfig.placementName = configObject.optString(ConfigKeys.getPlacementNameKey());
            }
            if (configObject.isNull(ConfigKeys.getBrandKey())) {
                adConfig.brand = "";
            } else {
                adConfig.brand = configObject.optString(ConfigKeys.getBrandKey());
            }
            if (configObject.isNull(ConfigKeys.getAdInfoKey())) {
                adConfig.adInfo = null;
            } else {
                AdInfo adInfo = new AdInfo();
                // optJSONObject returns null for a non-object value, and the calls below would
                // then throw into the outer catch, leaving adInfo and all later fields unset.
                assetJSONObject = configObject.optJSONObject(ConfigKeys.getAdInfoKey());
                // These four values are set unconditionally, so a missing sub-key gives
                // optString's empty string. The four after them are set only when their sub-keys
                // are present.
                adInfo.setAdInfoB(assetJSONObject.optString(ConfigKeys.getAdInfoBKey()));
                adInfo.setAdInfoC(assetJSONObject.optString(ConfigKeys.getAdInfoCKey()));
                adInfo.setAdInfoD(assetJSONObject.optString(ConfigKeys.getAdInfoDKey()));
                adInfo.setAdInfoA(assetJSONObject.optString(ConfigKeys.getAdInfoAKey()));
                if (!assetJSONObject.isNull(ConfigKeys.getAdInfoEKey())) {
                    adInfo.setAdInfoE(assetJSONObject.optString(ConfigKeys.getAdInfoEKey()));
                }
                if (!assetJSONObject.isNull(ConfigKeys.getAdInfoFKey())) {
                    adInfo.setAdInfoF(assetJSONObject.optString(ConfigKeys.getAdInfoFKey()));
                }
                if (!assetJSONObject.isNull(ConfigKeys.getAdInfoGKey())) {
                    adInfo.setAdInfoG(assetJSONObject.optString(ConfigKeys.getAdInfoGKey()));
                }
                if (!assetJSONObject.isNull(ConfigKeys.getAdInfoHKey())) {
                    adInfo.setAdInfoH(assetJSONObject.optString(ConfigKeys.getAdInfoHKey()));
                }
                adConfig.adInfo = adInfo;
            }
            // optString passes an empty string when the strategy key is missing, so fromJson is
            // called even without a strategy in the input.
            adConfig.strategy = StrategyConfig.fromJson(configObject.optString(ConfigKeys.getStrategyKey()));

            // Read through a StringDecoder key rather than ConfigKeys. A parse failure is
            // swallowed and leaves extraMap at its previous value, null for a fresh instance.
            if (configObject.isNull(StringDecoder.decode("", ""))) {
                adConfig.extraMap = null;
            } else {
                try {
                    JSONObject extraObj = new JSONObject(configObject.optString(StringDecoder.decode("", "")));
                    Map<String, Object> map = new HashMap<>();
                    Iterator<String> it = extraObj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        Object value = extraObj.opt(key);
                        map.put(key, value);
                    }
                    adConfig.extraMap = map;
                } catch (Throwable e) {
                }
            }


            // Missing priority or weight keys give 0, and a missing subject id gives an empty
            // string.
            adConfig.priority = configObject.optInt(ConfigKeys.getPriorityKey());
            adConfig.weight = configObject.optInt(ConfigKeys.getWeightKey());

            adConfig.subjectId = configObject.optString(ConfigKeys.getSubjectIdKey());
            if (!configObject.isNull(ConfigKeys.getFeedIdKey())) {
                adConfig.feedId = configObject.optString(ConfigKeys.getFeedIdKey());
            }
            if (!configObject.isNull(ConfigKeys.getPageIdKey())) {
                adConfig.pageId = configObject.optString(ConfigKeys.getPageIdKey());
            }
            if (!configObject.isNull(ConfigKeys.getLogoUrlKey())) {
                adConfig.logoUrl = configObject.optString(ConfigKeys.getLogoUrlKey());
            }
            if (!configObject.isNull(ConfigKeys.getIconUrlKey())) {
                adConfig.iconUrl = configObject.optString(ConfigKeys.getIconUrlKey());
            }
            if (!configObject.isNull(ConfigKeys.getBannerUrlKey())) {
                adConfig.bannerUrl = configObject.optString(ConfigKeys.getBannerUrlKey());
            } else {
                // A missing banner URL gets the value from StringDecoder, not null.
                adConfig.bannerUrl = StringDecoder.decode("", "");
            }
            if (!configObject.isNull(ConfigKeys.getDisplayCountKey())) {
                adConfig.displayCount = configObject.optInt(ConfigKeys.getDisplayCountKey());
            } else {
                // A missing display count defaults to 1, the same value resetDisplayCount sets.
                adConfig.displayCount = 1;
            }
            if (!configObject.isNull(ConfigKeys.videoUrlKey)) {
                adConfig.videoUrl = configObject.optString(ConfigKeys.videoUrlKey);
            }
            if (!configObject.isNull(ConfigKeys.htmlTemplateKey)) {
                adConfig.htmlTemplate = configObject.optString(ConfigKeys.htmlTemplateKey);
            }


            if (!configObject.isNull(ConfigKeys.rawParamsKey)) {
                // optJSONObject returns null for a non-object value, so rawParams can be null even
                // when the key is present.
                adConfig.rawParams = configObject.optJSONObject(ConfigKeys.rawParamsKey);
            }

            if (!configObject.isNull(ConfigKeys.extraJsonKey)) {
                JSONObject extraJsonObj = configObject.optJSONObject(ConfigKeys.extraJsonKey);
                // The null check keeps any earlier extraJson value when the key holds something
                // other than a JSON object.
                if (extraJsonObj != null) {
                    adConfig.extraJson = extraJsonObj;
                }
            }

            // A missing enable key gives 0, so isEnabled is false unless the input sets 1.
            adConfig.enableState = configObject.optInt(ConfigKeys.enableStateKey, 0);
            // The three list setters always run when parsing gets this far. An absent key passes
            // the empty default, which gives empty white and black lists and the built-in fallback
            // entries.
            adConfig.setRawWhiteList(configObject.optString(ConfigKeys.whiteListRawKey, ""));
            adConfig.setRawBlackList(configObject.optString(ConfigKeys.blackListRawKey, ""));
            adConfig.setRawFallbackList(configObject.optString(ConfigKeys.fallbackListRawKey, ""));
            // optJSONObject may pass null to LoadConfig.parse when the trackers key is missing or
            // not an object.
            adConfig.trackerConfig = LoadConfig.parse(configObject.optJSONObject(ConfigKeys.trackersKey));

            adConfig.crossConfig = configObject.optJSONObject(ConfigKeys.crossConfigKey);
            adConfig.autoRefresh = configObject.optInt(ConfigKeys.autoRefreshKey, 1);

            // The default of 2 makes a missing key read as off. Only an explicit 1 turns flagOn
            // on.
            adConfig.flagOn = configObject.optInt(ConfigKeys.flagOnKey, 2) == 1;

        } catch (Exception e) {
        }

        // Whatever stage parsing reached, the same instance is returned, with unset fields at
        // their Java or field-initializer defaults.
        return adConfig;
    }


}
