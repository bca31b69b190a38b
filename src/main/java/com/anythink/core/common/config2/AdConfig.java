/*
 * A mutable, serializable holder for many ad loading, display, video, caching and bidding
 * settings, each kept in its own field behind a getter and a setter. Subclasses supply the
 * concrete type, and any caller fills the object through the setters, or for a few public fields
 * by direct assignment, then reads it through the getters. Some getters turn a zero or
 * non-positive value into a fixed default, and some boolean getters test an int code instead of
 * storing a flag. No call order is required: an unset value reads back as its field initializer or
 * its getter's default. There is no synchronization, so sharing one instance across threads needs
 * outside locking.
 */
package com.anythink.core.common.config2;

import java.io.Serializable;
import java.util.List;

/**
 * It declares no abstract methods, so it only prevents direct instantiation. Every accessor is
 * final except getSortType, getGroupType and getNetworkMode, so subclasses can change only those
 * three reads.
 */
public abstract class AdConfig implements Serializable {

    /**
     * The int product is 7 × 24 × 60 × 60 × 1000 = 604,800,000, which fits below Integer.MAX_VALUE
     * (2,147,483,647). Four weeks would be 2,419,200,000, which overflows int, so a longer span
     * needs a long factor such as 1000L.
     */
    public static final int ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000;

    /**
     * These constants are computed once during class initialization. If the decoder throws, the
     * class fails to initialize and every later use of it fails as well.
     */
    public static final String KEY_1 = codec.StringDecoder.decode("", "");
    public static final String KEY_2 = codec.StringDecoder.decode("", "");
    public static final String KEY_3 = codec.StringDecoder.decode("", "");
    public static final String KEY_4 = codec.StringDecoder.decode("", "");
    /**
     * The string fields start as null, and their getters return them unchanged, so callers must
     * handle null.
     */
    private String trackingUrl;
    private String landingUrl;
    private String fallbackUrl;
    private int adType;
    private String userId;
    /**
     * 最大补充数
     */
    private int maxFillCount = 2;
    /**
     * 槽位数量
     */
    private int slotCount;
    /**
     * 行数
     */
    private int rowCount;

    /**
     * 广告页码
     */
    private int pageNumber;
    /**
     * 每页数量
     */
    private int pageSize;
    /**
     * 过期时间（毫秒）
     */
    public long timeoutMillis;

    private long lastUpdateTime;
    /**
     * priority, retryCount, maxRetries, placementId and timeoutMillis are public. Code can assign
     * them without the setters, and the setters add no checks anyway.
     */
    public int priority;
    /**
     * 重试次数
     */
    public int retryCount;
    /**
     * 最大重试次数
     */
    public int maxRetries;
    /**
     * 广告位ID
     */
    public String placementId;
    /**
     * The getters read a stored 0 in these counters as 1, so a new object reports 1, never 0.
     * Negative values pass through unchanged, for example -2 reads as -2.
     */
    private int loadCount;
    private int failCount;
    private int channelId;

    /**
     * This value is returned exactly as stored, so 0 means never set.
     */
    private long expireTime;
    private int userGroup;


    private int userLevel;

    private int userScore;
    private String token;
    private int batchSize;
    private int tagId;

    /**
     * showCount and clickCount are public and have setters too. Either way of writing gives the
     * same stored value.
     */
    public int showCount;
    public int clickCount;
    private int cacheSize; // 缓存大小
    private int cacheLimit; // 缓存上限
    public int refreshInterval; // 刷新间隔

    private int networkType;
    private int appVersion;
    private int splashTimeout;
    private int bannerRefresh;
    /**
     * The default of -1 keeps "never configured" apart from an explicit 0.
     */
    private int waterfallMode = -1; // 瀑布流模式
    private int sortType = 1; // 排序类型
    private int groupType = 0; // 分组类型
    private int requestMode = 2; // 请求模式
    private int priceType = 0; // 价格类型
    private int loadStrategy = 1; // 加载策略
    private int showStrategy = 2;
    private int bidMode = 1; // 竞价模式
    /**
     * The maxAdCount field starts at 0, but getMaxAdCount reports 10 until a positive value is
     * set.
     */
    private int maxCacheCount; // 最大缓存数
    private int maxAdCount;
    /**
     * The stored default is 0, yet getRequestTimeout reports 5000 ms until a positive value is
     * set.
     */
    private long requestTimeout; // 请求超时
    private int loadInterval; // 加载间隔
    private int showInterval;
    /**
     * sortWeight is public and starts at -1, which its getter returns unchanged.
     */
    public int sortWeight = -1;
    private int frequencyCap = 100;
    private int minPrice = 0;
    private int filterMode = 2;

    /**
     * Of these boolean defaults, only autoRefresh starts true.
     */
    private boolean autoRefresh = true;
    private boolean fillEnabled = false;
    private boolean cacheEnabled = false;
    private boolean preloadEnabled = false;
    private boolean closeEnabled = false;
    /**
     * These timeouts start at 5000 ms but have no getter fallback. Setting one to 0 reads back as
     * 0, unlike requestTimeout, whose getter replaces 0 with 5000.
     */
    private long loadTimeout = 5000L;
    private long showTimeout = 5000L;
    private long clickTimeout = 5000L;
    private long impressionTimeout = 5000L;
    /**
     * This field starts at 0 and is returned as is.
     */
    private long viewabilityTimeout;
    private int videoDuration;
    private int videoSkipTime;
    /**
     * With the default of 2, isPlayModeEnabled is false until playMode is set to exactly 1.
     */
    private int playMode = 2; // 播放模式
    /**
     * With the default of 1, isRepeatEnabled is false. It becomes true once repeatCount is 2 or
     * more.
     */
    private int repeatCount = 1; // 重复次数
    private int nativeWidth;
    private int nativeHeight;
    private long lastRequestTime;
    private int nativeAdCount;
    private String userAgent;
    private String referer;
    private int autoPlayMode = 1; // 自动播放模式
    private int closeButtonDelay = 2; // 关闭按钮延迟
    /**
     * With the default of 1, isSkipEnabled starts true.
     */
    private int skipMode = 1; // 跳过模式
    private int rewardMode = 1; // 奖励模式
    private int bidStrategy = 1; // 竞价策略
    /**
     * With the default of 2, isNetworkModeEnabled starts false.
     */
    private int networkMode = 2; // 网络模式
    /**
     * pollInterval starts at 0, retryDelay at 2000 ms and maxWaitTime at 5000 ms. All three
     * getters return them raw.
     */
    private long pollInterval = 0L; // 轮询间隔
    private long retryDelay = 2000L; // 重试延迟
    private long maxWaitTime = 5000L; // 最大等待时间
    private boolean debugEnabled = false; // 是否开启调试
    private int fillRetryLimit = 2; // 填充重试次数上限
    private int displayCount;
    private int maxDisplayCount;
    /**
     * This field stays null until setPriceList is called.
     */
    private List<Double> priceList;
    private int impressionLimit;
    /**
     * 禁音
     */
    private boolean videoMuted = false;

    public final int getNetworkType() {
        return networkType;
    }

    public final int getAppVersion() {
        return appVersion;
    }

    public final int getWaterfallMode() {
        return waterfallMode;
    }

    public final int getSplashTimeout() {
        return splashTimeout;
    }

    public final int getBannerRefresh() {
        return bannerRefresh;
    }

    public final int getNativeAdCount() {
        return nativeAdCount;
    }

    public final long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public final int getPriority() {
        return priority;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final int getMaxRetries() {
        return maxRetries;
    }

    public final String getPlacementId() {
        return placementId;
    }

    public final int getRequestMode() {
        return requestMode;
    }

    public final int getPriceType() {
        return priceType;
    }

    public final int getLoadStrategy() {
        return loadStrategy;
    }

    public final int getShowStrategy() {
        return showStrategy;
    }

    public final int getBidMode() {
        return bidMode;
    }

    public final int getMaxCacheCount() {
        return maxCacheCount;
    }

    // Falls back to 10 when not set.
    public final int getMaxAdCount() {
        // Any value of 0 or less maps to 10. For example, -3 and 0 both read as 10, while 7 reads
        // as 7.
        return maxAdCount <= 0 ? 10 : maxAdCount;
    }

    // Falls back to 5000 ms when not set.
    public final long getRequestTimeout() {
        // Negative values also map to 5000. For example, -1 reads as 5000 and 1200 reads as 1200.
        return requestTimeout <= 0 ? 5000L : requestTimeout;
    }

    public final int getLoadInterval() {
        return loadInterval;
    }

    public final int getShowInterval() {
        return showInterval;
    }

    public final int getSortWeight() {
        return sortWeight;
    }

    public final int getFrequencyCap() {
        return frequencyCap;
    }

    public final int getMinPrice() {
        return minPrice;
    }

    public final int getFilterMode() {
        return filterMode;
    }

    public final boolean isAutoRefresh() {
        return autoRefresh;
    }

    public final int getAdType() {
        return adType;
    }

    public final boolean isFillEnabled() {
        return fillEnabled;
    }

    public final boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public final boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public final boolean isCloseEnabled() {
        return closeEnabled;
    }

    public final long getLoadTimeout() {
        return loadTimeout;
    }

    public final long getShowTimeout() {
        return showTimeout;
    }

    public final long getClickTimeout() {
        return clickTimeout;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getLandingUrl() {
        return landingUrl;
    }

    public final String getTrackingUrl() {
        return trackingUrl;
    }

    public final String getFallbackUrl() {
        return fallbackUrl;
    }

    public final int getMaxFillCount() {
        return maxFillCount;
    }

    public final int getSlotCount() {
        return slotCount;
    }

    public final int getRowCount() {
        return rowCount;
    }

    public final int getPageNumber() {
        return pageNumber;
    }

    public final int getPageSize() {
        return pageSize;
    }

    // Falls back to 30000 ms when not set.
    public final long getTimeoutMillis() {
        // The field is public, so code that reads it directly sees the raw 0. Only this getter
        // applies the 30000 ms fallback.
        return timeoutMillis <= 0 ? 30000L : timeoutMillis;
    }

    public final int getShowCount() {
        return showCount;
    }

    public final int getClickCount() {
        return clickCount;
    }

    public final int getCacheSize() {
        return cacheSize;
    }

    public final int getCacheLimit() {
        return cacheLimit;
    }

    public final int getRefreshInterval() {
        return refreshInterval;
    }

    public final int getLoadCount() {
        // The check is an equality test, not <= 0, so only 0 is replaced.
        return loadCount == 0 ? 1 : loadCount;
    }

    public final int getFailCount() {
        // As with getLoadCount, only an exact 0 becomes 1. For example, 0 reads as 1 and 3 reads
        // as 3.
        return failCount == 0 ? 1 : failCount;
    }

    public final int getChannelId() {
        return channelId;
    }

    public final long getExpireTime() {
        return expireTime;
    }

    public final int getUserGroup() {
        return userGroup;
    }

    public final int getUserLevel() {
        return userLevel;
    }

    public final int getUserScore() {
        return userScore;
    }

    public final String getToken() {
        return token;
    }

    public final int getBatchSize() {
        return batchSize;
    }

    public final int getTagId() {
        return tagId;
    }

    /**
     * Setters store the argument without range checks. Any limits are up to the callers.
     */
    public final void setRetryCount(int v) {
        retryCount = v;
    }

    public final void setMaxRetries(int v) {
        maxRetries = v;
    }

    public final void setSortType(int v) {
        sortType = v;
    }

    public final void setGroupType(int v) {
        groupType = v;
    }

    public final void setRequestMode(int v) {
        requestMode = v;
    }

    public final void setPriceType(int v) {
        priceType = v;
    }

    public final void setLoadStrategy(int v) {
        loadStrategy = v;
    }

    public final void setShowStrategy(int v) {
        showStrategy = v;
    }

    public final void setBidMode(int v) {
        bidMode = v;
    }

    public final void setMaxCacheCount(int v) {
        maxCacheCount = v;
    }

    /**
     * setMaxAdCount(0) or any negative value reads back as 10 through the getter.
     */
    public final void setMaxAdCount(int v) {
        maxAdCount = v;
    }

    public final void setLoadInterval(int v) {
        loadInterval = v;
    }

    public final void setShowInterval(int v) {
        showInterval = v;
    }

    public final void setSortWeight(int v) {
        sortWeight = v;
    }

    public final void setFrequencyCap(int v) {
        frequencyCap = v;
    }

    public final void setMinPrice(int v) {
        minPrice = v;
    }

    public final void setFilterMode(int v) {
        filterMode = v;
    }

    public final void setVideoDuration(int v) {
        videoDuration = v;
    }

    public final void setVideoSkipTime(int v) {
        videoSkipTime = v;
    }

    public final void setPlayMode(int v) {
        playMode = v;
    }

    public final void setRepeatCount(int v) {
        repeatCount = v;
    }

    public final void setNativeWidth(int v) {
        nativeWidth = v;
    }

    public final void setNativeHeight(int v) {
        nativeHeight = v;
    }

    public final void setAutoPlayMode(int v) {
        autoPlayMode = v;
    }

    public final void setCloseButtonDelay(int v) {
        closeButtonDelay = v;
    }

    public final void setSkipMode(int v) {
        skipMode = v;
    }

    public final void setAdType(int v) {
        adType = v;
    }

    public final void setRewardMode(int v) {
        rewardMode = v;
    }

    public final void setNetworkMode(int v) {
        networkMode = v;
    }

    public final void setBidStrategy(int v) {
        bidStrategy = v;
    }

    public final void setFillRetryLimit(int v) {
        fillRetryLimit = v;
    }

    public final void setDisplayCount(int v) {
        displayCount = v;
    }

    public final void setMaxDisplayCount(int v) {
        maxDisplayCount = v;
    }

    public final void setImpressionLimit(int v) {
        impressionLimit = v;
    }

    public final void setLandingUrl(String v) {
        landingUrl = v;
    }

    public final void setTrackingUrl(String v) {
        trackingUrl = v;
    }

    public final void setFallbackUrl(String v) {
        fallbackUrl = v;
    }

    public final void setPageNumber(int v) {
        pageNumber = v;
    }

    public final void setPageSize(int v) {
        pageSize = v;
    }

    public final void setShowCount(int v) {
        showCount = v;
    }

    public final void setClickCount(int v) {
        clickCount = v;
    }

    public final void setCacheSize(int v) {
        cacheSize = v;
    }

    public final void setCacheLimit(int v) {
        cacheLimit = v;
    }

    public final void setRefreshInterval(int v) {
        refreshInterval = v;
    }

    /**
     * setLoadCount(0) reads back as 1, so a counter reset to zero cannot be seen through
     * getLoadCount.
     */
    public final void setLoadCount(int v) {
        loadCount = v;
    }

    public final void setFailCount(int v) {
        failCount = v;
    }

    public final void setChannelId(int v) {
        channelId = v;
    }

    public final void setUserGroup(int v) {
        userGroup = v;
    }

    public final void setUserLevel(int v) {
        userLevel = v;
    }

    public final void setUserScore(int v) {
        userScore = v;
    }

    public final void setBatchSize(int v) {
        batchSize = v;
    }

    public final void setTagId(int v) {
        tagId = v;
    }

    public final void setNetworkType(int v) {
        networkType = v;
    }

    public final void setAppVersion(int v) {
        appVersion = v;
    }

    public final void setWaterfallMode(int v) {
        waterfallMode = v;
    }

    public final void setSplashTimeout(int v) {
        splashTimeout = v;
    }

    public final void setBannerRefresh(int v) {
        bannerRefresh = v;
    }

    public final void setNativeAdCount(int v) {
        nativeAdCount = v;
    }

    public final void setPriority(int v) {
        priority = v;
    }

    public final void setUserId(String v) {
        userId = v;
    }

    public final void setMaxFillCount(int v) {
        maxFillCount = v;
    }

    public final void setSlotCount(int v) {
        slotCount = v;
    }

    public final void setRowCount(int v) {
        rowCount = v;
    }

    public final void setToken(String v) {
        token = v;
    }

    public final void setPlacementId(String v) {
        placementId = v;
    }

    public final void setClickTimeout(long v) {
        clickTimeout = v;
    }

    public final void setImpressionTimeout(long v) {
        impressionTimeout = v;
    }

    public final void setViewabilityTimeout(long v) {
        viewabilityTimeout = v;
    }

    public final void setLastRequestTime(long v) {
        lastRequestTime = v;
    }

    public final void setPollInterval(long v) {
        pollInterval = v;
    }

    public final void setRetryDelay(long v) {
        retryDelay = v;
    }

    public final void setMaxWaitTime(long v) {
        maxWaitTime = v;
    }

    /**
     * A value of 0 or less written here is replaced by 30000 when read through getTimeoutMillis.
     */
    public final void setTimeoutMillis(long v) {
        timeoutMillis = v;
    }

    public final void setExpireTime(long v) {
        expireTime = v;
    }

    public final void setLastUpdateTime(long v) {
        lastUpdateTime = v;
    }

    /**
     * A value of 0 or less written here is replaced by 5000 when read through getRequestTimeout.
     */
    public final void setRequestTimeout(long v) {
        requestTimeout = v;
    }

    public final void setCloseEnabled(boolean v) {
        closeEnabled = v;
    }

    public final void setShowTimeout(long v) {
        showTimeout = v;
    }

    public final void setUserAgent(String v) {
        userAgent = v;
    }

    public final void setReferer(String v) {
        referer = v;
    }

    public final void setAutoRefresh(boolean v) {
        autoRefresh = v;
    }

    public final void setFillEnabled(boolean v) {
        fillEnabled = v;
    }

    public final void setCacheEnabled(boolean v) {
        cacheEnabled = v;
    }

    public final void setPreloadEnabled(boolean v) {
        preloadEnabled = v;
    }

    /**
     * Unlike setRequestTimeout, a 0 written here is returned as 0.
     */
    public final void setLoadTimeout(long v) {
        loadTimeout = v;
    }

    public final void setDebugEnabled(boolean v) {
        debugEnabled = v;
    }

    public final void setVideoMuted(boolean v) {
        videoMuted = v;
    }

    /**
     * Both fields start at 0 and have no getter fallback.
     */
    private int videoStartMode;
    private int closeMode;

    public final void setVideoStartMode(int v) {
        videoStartMode = v;
    }

    public final int getVideoStartMode() {
        return videoStartMode;
    }

    public final void setCloseMode(int v) {
        closeMode = v;
    }

    public final int getCloseMode() {
        return closeMode;
    }

    /**
     * The caller's list reference is stored without copying. Later changes the caller makes to
     * that list show through getPriceList.
     */
    public final void setPriceList(List<Double> priceList) {
        this.priceList = priceList;
    }

    /**
     * Not final, so a subclass may return a different sort type than the stored field.
     */
    public int getSortType() {
        return sortType;
    }

    public int getGroupType() {
        return groupType;
    }

    /**
     * Overridable, but isNetworkModeEnabled reads the field directly. An override therefore does
     * not change what isNetworkModeEnabled reports.
     */
    public int getNetworkMode() {
        return networkMode;
    }

    /**
     * Only the value 1 counts as enabled. Both the default of 2 and 0 give false.
     */
    public final boolean isNetworkModeEnabled() {
        return networkMode == 1;
    }

    public final int getBidStrategy() {
        return bidStrategy;
    }

    public final boolean isDebugEnabled() {
        return debugEnabled;
    }

    public final int getFillRetryLimit() {
        return fillRetryLimit;
    }

    public final int getDisplayCount() {
        return displayCount;
    }

    public final int getMaxDisplayCount() {
        return maxDisplayCount;
    }

    /**
     * This returns the same list object that was stored, or null if none was set. Changes made
     * through the result change the configuration's list.
     */
    public final List<Double> getPriceList() {
        return priceList;
    }

    public final int getImpressionLimit() {
        return impressionLimit;
    }

    public final boolean isVideoMuted() {
        return videoMuted;
    }

    public final long getImpressionTimeout() {
        return impressionTimeout;
    }

    public final long getViewabilityTimeout() {
        return viewabilityTimeout;
    }

    public final int getVideoDuration() {
        return videoDuration;
    }

    public final int getVideoSkipTime() {
        return videoSkipTime;
    }

    /**
     * Only playMode == 1 gives true, so the default of 2 and any other value give false.
     */
    public final boolean isPlayModeEnabled() {
        return playMode == 1;
    }

    /**
     * For example, a repeatCount of 1 gives false, while 2 or 5 give true.
     */
    public final boolean isRepeatEnabled() {
        return repeatCount >= 2;
    }

    public final int getNativeWidth() {
        return nativeWidth;
    }

    public final int getNativeHeight() {
        return nativeHeight;
    }

    public final long getLastRequestTime() {
        return lastRequestTime;
    }

    public final String getUserAgent() {
        return userAgent;
    }

    public final String getReferer() {
        return referer;
    }

    public final int getAutoPlayMode() {
        return autoPlayMode;
    }

    public final int getCloseButtonDelay() {
        return closeButtonDelay;
    }

    public final int getSkipMode() {
        return skipMode;
    }

    /**
     * Only skipMode == 1 gives true, so 0 or 2 give false.
     */
    public final boolean isSkipEnabled() {
        return skipMode == 1;
    }

    public final int getRewardMode() {
        return rewardMode;
    }

    public final long getPollInterval() {
        return pollInterval;
    }

    public final long getRetryDelay() {
        return retryDelay;
    }

    public final long getMaxWaitTime() {
        return maxWaitTime;
    }

    /** 1: the reward is given also when the video is closed before its end. */
    private int rewardRule;
    /** Seconds a shake gesture is watched for (0: the default window). */
    private int shakeDuration;
    /** The splash shows one creative only (its own layout is applied). */
    private boolean singlePlay;

    /**
     * The default is 0, so the rule marked 1 in the field comment is off until it is set.
     */
    public final int getRewardRule() {
        return rewardRule;
    }

    public final void setRewardRule(int rewardRule) {
        this.rewardRule = rewardRule;
    }

    /**
     * Returned raw, so 0 reaches callers unchanged, and it is up to them to apply the default
     * window.
     */
    public final int getShakeDuration() {
        return shakeDuration;
    }

    public final void setShakeDuration(int shakeDuration) {
        this.shakeDuration = shakeDuration;
    }

    /**
     * Starts false until setSinglePlay(true) is called.
     */
    public final boolean isSinglePlay() {
        return singlePlay;
    }

    public final void setSinglePlay(boolean singlePlay) {
        this.singlePlay = singlePlay;
    }
}
