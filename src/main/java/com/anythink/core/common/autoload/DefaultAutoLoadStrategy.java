/*
 * Tracks whether an auto-load is running and starts loads through the placement's AdStatus with a
 * fresh AdLoadRequest. Only onLoadStarted sets the loading flag; the finish, failure and loaded
 * callbacks clear it, so startLoad is skipped only while those calls report a load in progress.
 */
package com.anythink.core.common.autoload;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.common.AdStatus;
import com.anythink.core.common.config2.AdLoadRequest;

/** Reloads the placement when its cache runs out; nothing in the program switches auto-load on. */
public final class DefaultAutoLoadStrategy implements AutoLoadStrategy {
    private final String placementId;
    private final String format;
    /**
     * Volatile, so a flag set on one thread is seen by startLoad on another.
     */
    private volatile boolean loading;

    public DefaultAutoLoadStrategy(String placementId, String format) {
        this.placementId = placementId;
        this.format = format;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void startLoad(Context context, int requestType) {
        if (loading) {
            return;
        }
        AdLoadRequest request = new AdLoadRequest();
        request.setContext(context);
        request.adType = requestType;
        AdStatus.getInstance(context, placementId, format).startLoad(context, format, placementId, request, null);
    }

    @Override
    public void onLoadStarted() {
        loading = true;
    }

    @Override
    public void onLoadFinished() {
        loading = false;
    }

    @Override
    public void onLoadFailed(AdError adError, int retryCount) {
        loading = false;
    }

    @Override
    public void notifyLoaded() {
        loading = false;
    }
}
