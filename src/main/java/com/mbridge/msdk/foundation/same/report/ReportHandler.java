package com.mbridge.msdk.foundation.same.report;

import com.mbridge.msdk.cache2.RetryPolicy;
import com.mbridge.msdk.e.network.NetworkResponse;
import com.mbridge.msdk.e.network.RequestCallbacks;
import com.mbridge.msdk.e.network.RequestError;

import java.nio.charset.StandardCharsets;

/** Reads the answer of an event upload: a 2xx status accepts the batch (its body is the result). */
public final class ReportHandler implements RetryPolicy {
    @Override
    @SuppressWarnings("unchecked")
    public <T> RequestCallbacks<T> parseResponse(NetworkResponse response) {
        if (response != null && response.statusCode >= 200 && response.statusCode < 300) {
            String body = response.data == null ? "" : new String(response.data, StandardCharsets.UTF_8);
            return (RequestCallbacks<T>) RequestCallbacks.success(body, null);
        }
        return RequestCallbacks.error(new RequestError(response));
    }
}
