package com.mbridge.msdk.foundation.same.net;

/**
 * Timeouts (ms) and retries for one campaign request; 0 or less means "the default". A try may take
 * the overall timeout when set, else the read timeout. (Connect/write timeouts and the priority are
 * taken for the callers' sake; the HTTP stack has one timeout per try.)
 */
public final class NetRequestConfig {
    private final int readTimeout;
    private final int totalTimeout;
    private final int retryCount;

    public NetRequestConfig(int connectTimeout, int readTimeout, int writeTimeout, int totalTimeout, int retryCount,
            int priority) {
        this.readTimeout = readTimeout;
        this.totalTimeout = totalTimeout;
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeout(int fallback) {
        if (totalTimeout > 0) return totalTimeout;
        if (readTimeout > 0) return readTimeout;
        return fallback;
    }
}
