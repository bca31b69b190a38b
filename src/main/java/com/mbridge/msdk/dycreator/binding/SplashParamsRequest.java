package com.mbridge.msdk.dycreator.binding;

/** Shared by the click strategies of the dynamic splash views: a single instance. */
public final class SplashParamsRequest {
    private static final SplashParamsRequest INSTANCE = new SplashParamsRequest();

    private SplashParamsRequest() {
    }

    public static SplashParamsRequest getInstance() {
        return INSTANCE;
    }
}
