package com.anythink.core.common.loadtask;

import com.anythink.core.api.AdError;

/** Outcome of one background preload. */
public interface LoadCallback {
    void onSuccess(String requestId, AdSourceItem item);

    void onFailure(String requestId, AdSourceItem item, AdError adError);

    /** The preload took longer than its refresh interval. */
    void onExpired(String requestId, AdSourceItem item);
}
