/*
 * Plain holder of three app-set values for one custom adapter: a real-time bid switch, an ad cache
 * time and a loss notice position. Each value is fixed at construction and read back through a
 * getter.
 */
package com.anythink.core.api;

/** App overrides for one custom adapter. */
public class ATCustomAdapterConfig {
    private boolean realTimeBidSwitch;
    private long adCacheTime;
    private int lossNoticePosition;

    public ATCustomAdapterConfig(boolean realTimeBidSwitch, long adCacheTime, int lossNoticePosition) {
        this.realTimeBidSwitch = realTimeBidSwitch;
        this.adCacheTime = adCacheTime;
        this.lossNoticePosition = lossNoticePosition;
    }

    public boolean isRealTimeBidSwitch() {
        return realTimeBidSwitch;
    }

    public long getAdCacheTime() {
        return adCacheTime;
    }

    public int getLossNoticePostion() {
        return lossNoticePosition;
    }
}
