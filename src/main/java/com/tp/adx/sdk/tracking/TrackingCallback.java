/*
 * Adapts an HTTP fetch listener to an InnerTrackingListener by passing each successful response
 * string straight to the wrapped listener, which is fixed at construction.
 */
package com.tp.adx.sdk.tracking;

import app.identity.HttpFetcher;

public final class TrackingCallback implements HttpFetcher.Listener {
    public final InnerTrackingManager.InnerTrackingListener listener;

    public TrackingCallback(InnerTrackingManager.InnerTrackingListener innerTrackingListener) {
        listener = innerTrackingListener;
    }

    @Override
    public final void onSuccess(String response) {
        listener.onSuccess(response);
    }
}
