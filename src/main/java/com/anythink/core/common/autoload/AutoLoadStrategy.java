package com.anythink.core.common.autoload;

import android.content.Context;

import com.anythink.core.api.AdError;

/** Keeps a placement's cache filled on its own. */
public interface AutoLoadStrategy {
    boolean isEnabled();

    void startLoad(Context context, int requestType);

    void onLoadStarted();

    void onLoadFinished();

    void onLoadFailed(AdError adError, int retryCount);

    void notifyLoaded();
}
