package com.anythink.core.common.autoload;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.common.AdStatus;
import com.anythink.core.common.config2.AdLoadRequest;
import com.anythink.core.common.retry.PlacementRetrier;

/** Reloads the placement when its cache runs out and retries failed loads with a growing delay. */
public final class DefaultAutoLoadStrategy implements AutoLoadStrategy {
    private final String placementId;
    private final String format;
    private final PlacementRetrier retrier;
    private volatile boolean enabled;
    private volatile boolean loading;

    public DefaultAutoLoadStrategy(String placementId, String format) {
        this.placementId = placementId;
        this.format = format;
        this.retrier = new PlacementRetrier(placementId, format);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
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
        if (enabled) {
            retrier.notifyError(adError, retryCount);
        }
    }

    @Override
    public void notifyLoaded() {
        loading = false;
        retrier.notifySuccess();
    }
}
