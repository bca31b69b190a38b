/*
 * Tracks one request's timeout and retry count. Each retry call counts a try, grows the timeout,
 * and rethrows the error once the count passes maxRetries.
 */
package com.mbridge.msdk.cache2.network;

import com.mbridge.msdk.e.network.RequestError;

/** Up to maxRetries more tries, the timeout growing by the back-off multiplier each time. */
public final class DefaultRetryPolicy implements RetryBehavior {
    private final int maxRetries;
    private final float backoffMultiplier;
    private int timeoutMs;
    private int retries;

    public DefaultRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return timeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return retries;
    }

    @Override
    public void retry(RequestError error) throws RequestError {
        retries++;
        // Grows before the limit check, even on the call that throws; 1000 ms with multiplier 1.0
        // becomes 2000, then 4000, and the int cast drops fractions.
        timeoutMs += (int) (timeoutMs * backoffMultiplier);
        // With maxRetries 2, the first two calls return and the third throws.
        if (retries > maxRetries) throw error;
    }
}
