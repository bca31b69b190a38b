package com.anythink.expressad.setting;

/** Settings of express native ads: how many loads in a row count before the counter starts over. */
public class NativeAdvancedSetting {
    private final int maxRetryCount;

    public NativeAdvancedSetting(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public final int getMaxRetryCount() {
        return maxRetryCount;
    }
}
