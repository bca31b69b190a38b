package com.mbridge.msdk.out;

/** The app's listener of a splash load; {@code reqType} 1 = plain load, 2 = load into a container. */
public interface MBSplashLoadListener {
    void onLoadSuccessed(MBridgeIds ids, int reqType);

    void onLoadFailed(MBridgeIds ids, String message, int reqType);
}
