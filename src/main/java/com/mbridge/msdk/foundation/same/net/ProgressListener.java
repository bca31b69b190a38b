package com.mbridge.msdk.foundation.same.net;

/** Told of a running request's download progress, its retries and its cancellation. */
public interface ProgressListener {
    void onProgress(BaseRequest2<?> request, long total, long done);

    void onRetry(BaseRequest2<?> request);

    void onCancel(BaseRequest2<?> request);
}
