/*
 * Callbacks an HttpLoader request reports through, each keyed by its integer request id: start,
 * finished result, error and cancel.
 */
package com.anythink.core.common.request;

import com.anythink.core.api.AdError;

/** Outcome of an {@link HttpLoader} request. */
public interface Callback {
    void onLoadStart(int requestId);

    void onLoadFinish(int requestId, Object result);

    void onLoadError(int requestId, String msg, AdError adError);

    void onLoadCanceled(int requestId);
}
