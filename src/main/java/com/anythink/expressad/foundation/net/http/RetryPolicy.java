package com.anythink.expressad.foundation.net.http;

/** How often a failed express request is tried again (the count is given as a char), and its timeout. */
public class RetryPolicy {
    public static final int TIMEOUT_MS = 15000;
    private final int retries;

    public RetryPolicy(char retries) {
        this.retries = retries;
    }

    public final int getRetries() {
        return retries;
    }
}
