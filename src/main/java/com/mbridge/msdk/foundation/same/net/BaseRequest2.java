/*
 * Holds one HTTP request's settings and routes its outcome. HttpStack reads the method, URL,
 * headers, body and the retry policy's timeout. downloadBody turns an open response into bytes,
 * gunzipping them when the server says gzip. Subclasses parse the raw NetworkResponse into T, and
 * deliverResponse sends the result to the listener's success or error method. Cancellation is a
 * one-way flag set by finish.
 */
package com.mbridge.msdk.foundation.same.net;

import com.mbridge.msdk.foundation.same.net.executor.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * One HTTP request: method (0 GET, 1 POST), URL, body, headers, retry policy and the listener
 * that gets the parsed result. Subclasses parse the raw response into their type.
 */
public abstract class BaseRequest2<T> {
    public static final int GET = 0;
    public static final int POST = 1;
    public static final int DEFAULT_TIMEOUT_MS = 10000;

    private final int method;
    private final String url;
    private final ResponseListener<T> listener;
    private final boolean shouldCache;
    private final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Default policy: 10 s for connect and read, and no retries, until setRetryPolicy replaces it.
     */
    private RetryPolicy retryPolicy = new RetryPolicy(DEFAULT_TIMEOUT_MS, 0);
    /**
     * volatile, so a finish called on one thread is seen by the thread running the request.
     */
    private volatile boolean canceled;

    public BaseRequest2(int method, String url) {
        this(method, url, null, false);
    }

    public BaseRequest2(int method, String url, ResponseListener<T> listener) {
        this(method, url, listener, false);
    }

    public BaseRequest2(int method, String url, ResponseListener<T> listener, boolean shouldCache) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.shouldCache = shouldCache;
    }

    public abstract Response<T> parseNetworkResponse(com.mbridge.msdk.foundation.same.net.executor.NetworkResponse response);

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Null means no body; HttpStack then sends a POST with an empty body.
     */
    public byte[] getBody() {
        return null;
    }

    public int getPriority() {
        return 0;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void onStart() {
    }

    /** Ends the request (for the given reason): it is canceled from now on. */
    public void finish(String reason) {
        canceled = true;
    }

    /** Reads the body; subclasses that stream elsewhere (files) override {@link #downloadBody}. */
    public final byte[] readContent(HttpResponse response, ProgressListener listener) throws IOException {
        return downloadBody(response, listener);
    }

    public byte[] downloadBody(HttpResponse response, ProgressListener listener) throws IOException {
        InputStream in = response.getContent();
        // A response with no stream, such as an error status with no error stream, reads as zero
        // bytes.
        if (in == null) return new byte[0];
        try {
            // The second check keeps a stream that already gunzips from being wrapped twice;
            // "GZIP" also matches, since the value is compared ignoring case.
            if ("gzip".equalsIgnoreCase(headerValue(response, "Content-Encoding")) && !(in instanceof GZIPInputStream)) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            // Closing in finally releases the stream even when gunzipping or reading throws; the
            // exception still reaches the caller.
            in.close();
        }
    }

    /**
     * Header names are matched ignoring case and the first match wins; a missing header list gives
     * null.
     */
    static String headerValue(HttpResponse response, String name) {
        if (response.getHeaders() != null) {
            for (com.mbridge.msdk.foundation.same.net.pair.StringPair p : response.getHeaders()) {
                if (name.equalsIgnoreCase(p.getKey())) return p.getValue();
            }
        }
        return null;
    }

    public void deliverResponse(Response<T> response) {
        // With no listener the outcome is dropped; success only means there is no error, so a null
        // result still goes to onSuccess.
        if (listener == null) return;
        if (response.isSuccess()) listener.onSuccess(response);
        else listener.onError(response.error);
    }
}
