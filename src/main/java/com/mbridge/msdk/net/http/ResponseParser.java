/*
 * Loops until an attempt returns or throws. Each attempt asks the HurlStack for the answer, reads
 * the whole body through a shared 4096-byte buffer pool, and wraps it with the time elapsed since
 * the first attempt. Status 2xx and 304 are returned; any other status becomes a RequestError.
 * Status 500 and above is thrown at once. IO errors and the remaining failures go to retryOrThrow,
 * and the loop runs again unless that call throws.
 */
package com.mbridge.msdk.net.http;

import android.os.SystemClock;

import com.mbridge.msdk.e.network.NetworkResponse;
import com.mbridge.msdk.e.network.Request;
import com.mbridge.msdk.e.network.RequestError;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a request's answer over the {@link HurlStack} and reads its body; failed tries are
 * repeated as the request's retry behaviour allows. Status 2xx/304 answers come back, others fail.
 */
public final class ResponseParser {
    public static final int POOL_BYTES = 4096;
    private final BaseHttpStack stack = new HurlStack();
    private final ByteArrayPool pool = new ByteArrayPool(POOL_BYTES);

    public NetworkResponse performRequest(Request<?> request) throws RequestError {
        long start = SystemClock.elapsedRealtime();
        while (true) {
            com.mbridge.msdk.net.http.NetworkResponse http = null;
            try {
                Map<String, String> extra = new HashMap<>();
                // Gzip is asked for only when the request is compressed.
                if (request.isCompressed()) extra.put("Accept-Encoding", "gzip");
                http = stack.performRequest(request, extra);
                int status = http.getStatusCode();
                // A missing body becomes an empty array, and a negative length hint is clamped to
                // 0 before it is used as the read size.
                byte[] data = http.getContent() == null ? new byte[0]
                        : StreamUtils.readInputStream(http.getContent(), Math.max(http.getContentLength(), 0), pool);
                // The notModified flag is true only for 304. start is taken before the loop, so
                // the time of failed tries counts toward the reported duration.
                NetworkResponse response = new NetworkResponse(status, data, status == HttpURLConnection.HTTP_NOT_MODIFIED,
                        SystemClock.elapsedRealtime() - start, http.getHeaders());
                if ((status >= 200 && status < 300) || status == HttpURLConnection.HTTP_NOT_MODIFIED) return response;
                throw new RequestError(response);
            } catch (IOException e) {
                retryOrThrow(request, new RequestError(e));
            } catch (RequestError e) {
                // Server errors skip the retry policy. A RequestError with no response, or with a
                // status below 500 such as 404, goes on to retryOrThrow.
                if (e.networkResponse != null && e.networkResponse.statusCode >= 500) throw e;
                retryOrThrow(request, e);
            }
        }
    }

    private static void retryOrThrow(Request<?> request, RequestError error) throws RequestError {
        // A request that cannot be retried fails on its first error. Otherwise the retry policy's
        // retry call decides, either by returning so that the loop runs again or by throwing.
        if (!request.isRetryable()) throw error;
        request.getRetryPolicy().retry(error);
    }
}
