package com.mbridge.msdk.cache2.network;

import com.mbridge.msdk.e.network.RequestError;

/** The timeout and retries of one queued request. */
public interface RetryBehavior {
    int getCurrentTimeout();

    int getCurrentRetryCount();

    /** Prepares the next try, or throws the error when no try is left. */
    void retry(RequestError error) throws RequestError;
}
