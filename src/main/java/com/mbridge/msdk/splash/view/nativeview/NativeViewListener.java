package com.mbridge.msdk.splash.view.nativeview;

/** The image of a native splash was bound to its view, or could not be loaded. */
public interface NativeViewListener {
    void onReady();

    void onFailed();
}
