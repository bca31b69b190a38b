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
    public final void setSplashTimeout(int v) { splashTimeout = v; }
    public final int getUserLevel() { return userLevel; }
    public final void setUserLevel(int v) { userLevel = v; }
    /** Seconds the ad stays valid. */
    public final long getExpireTime() { return expireTime; }
    public final void setExpireTime(long v) { expireTime = v; }
    public final int getUserScore() { return userScore; }
    public final void setUserScore(int v) { userScore = v; }
    public final int getNativeAdCount() { return nativeAdCount; }
    public final void setNativeAdCount(int v) { nativeAdCount = v; }
    public final int getBannerRefresh() { return bannerRefresh; }
    public final void setBannerRefresh(int v) { bannerRefresh = v; }
    public final int getPageNumber() { return pageNumber; }
    public final void setPageNumber(int v) { pageNumber = v; }
    public final int getEnabledFlag() { return enabledFlag; }
    public final void setEnabledFlag(int v) { enabledFlag = v; }
    public final int getRetryCount() { return retryCount; }
    public final void setRetryCount(int v) { retryCount = v; }
    public final int getMaxCount() { return maxCount; }
    public final void setMaxCount(int v) { maxCount = v; }
}
