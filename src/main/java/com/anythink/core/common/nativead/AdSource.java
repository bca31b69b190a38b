package com.anythink.core.common.nativead;

/** The settings an ad network hands along with an ad it loaded (timeouts, counts, limits). */
public class AdSource {
    private int splashTimeout;
    private int userLevel;
    private long expireTime;
    private int userScore;
    private int nativeAdCount;
    private int bannerRefresh;
    private int pageNumber;
    private int enabledFlag;
    private int retryCount;
    private int maxCount;

    public final int getSplashTimeout() { return splashTimeout; }
    public final int getUserLevel() { return userLevel; }
    /** Seconds the ad stays valid. */
    public final long getExpireTime() { return expireTime; }
    public final int getUserScore() { return userScore; }
    public final int getNativeAdCount() { return nativeAdCount; }
    public final int getBannerRefresh() { return bannerRefresh; }
    public final int getPageNumber() { return pageNumber; }
    public final int getEnabledFlag() { return enabledFlag; }
    public final int getRetryCount() { return retryCount; }
    public final int getMaxCount() { return maxCount; }
}
