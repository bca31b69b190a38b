package com.mbridge.msdk.out;

/** The app's listener of a splash show. */
public interface MBSplashShowListener {
    void onShowSuccessed(MBridgeIds ids);

    void onShowFailed(MBridgeIds ids, String message);

    void onAdClicked(MBridgeIds ids);

    /** The splash went away; {@code type} tells why (skip, countdown end, ...). */
    void onDismiss(MBridgeIds ids, int type);

    /** Milliseconds left before the splash closes by itself. */
    void onAdTick(MBridgeIds ids, long millisLeft);

    void onZoomOutPlayStart(MBridgeIds ids);

    void onZoomOutPlayFinish(MBridgeIds ids);
}
