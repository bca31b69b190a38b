package com.anythink.expressad.out;

/** Load events of an express splash. */
public interface SplashLoadCallback {
    void onLoadStart();

    void onLoadSuccess();

    void onLoadFailed(String message);
}
