package com.mbridge.msdk.cache2;

import com.mbridge.msdk.e.network.NetworkResponse;
import com.mbridge.msdk.e.network.RequestCallbacks;

/** Reads an upload's answer: success or an error (which makes the batch retried later). */
public interface RetryPolicy {
    <T> RequestCallbacks<T> parseResponse(NetworkResponse response);
}
