package com.mbridge.msdk.foundation.same.net;

import com.mbridge.msdk.foundation.same.net.error.RequestError;

/**
 * How often and for how long a request is tried again: at most {@code retryCount} more tries;
 * bad URLs, 5xx answers and cancellations are final.
 */
public final class RetryPolicy {
    private final int timeoutMs;
    private final int retryCount;
    private int retries;

    public RetryPolicy(int timeoutMs, int retryCount) {
        this.timeoutMs = timeoutMs;
        this.retryCount = retryCount;
    }

    public int getTimeout() {
        return timeoutMs;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public synchronized boolean shouldRetry(RequestError error) {
        if (error == null || error.errorType == 7 || error.errorType == -2 || error.errorType == 4) return false;
        return retries++ < retryCount;
    }
}
