package com.tradplus.ads.common.util;

/** The SDK's event log. */
public final class CustomLogUtils {
    private static final CustomLogUtils INSTANCE = new CustomLogUtils();

    public static CustomLogUtils getInstance() {
        return INSTANCE;
    }
}
