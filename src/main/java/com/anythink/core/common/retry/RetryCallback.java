/*
 * Receives the final outcome of a placement's retries, keyed by placement id.
 */
package com.anythink.core.common.retry;

import com.anythink.core.api.AdError;

public interface RetryCallback {
    void onRetrySuccess(String placementId);

    void onRetryError(String placementId, AdError adError);
}
