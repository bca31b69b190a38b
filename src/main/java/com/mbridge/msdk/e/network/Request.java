/*
 * Base class of requests for the upload queue. Subclasses turn a NetworkResponse into a
 * RequestCallbacks through parseNetworkResponse and receive the result in deliverResponse, while
 * errors go to the listener set with setErrorListener. Adding a request to a RequestQueue stores
 * that queue and sets stage 0; finish sets stage 3 and reports back to the queue. By default a
 * request has normal priority, no interceptor, no headers and no parameters, with caching and
 * retry on.
 */
package com.mbridge.msdk.e.network;

import com.mbridge.msdk.cache2.network.DefaultRetryPolicy;
import com.mbridge.msdk.cache2.network.RetryBehavior;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * A queued HTTP request (method 0 GET, 1 POST ...): URL, form parameters as body, priority,
 * retry behaviour, cache use, and the callbacks that get its parsed answer.
 */
public abstract class Request<T> {
    public enum Priority {LOW, NORMAL, HIGH, IMMEDIATE}

    public static final int DEFAULT_TIMEOUT_MS = 2500;
    private final int method;
    private final String url;
    private final int thresholdMs;
    private boolean shouldCache = true;
    private boolean retryable = true;
    private boolean compressed;
    private volatile boolean canceled;
    private volatile int stage;
    private Cache.Entry cacheEntry;
    private RequestCallbacks.ErrorCallback errorListener;
    private RequestQueue queue;
    private RetryBehavior retryBehavior;

    public Request(int method, String url) {
        this(method, url, 0);
    }

    /** thresholdMs: answers slower than this are logged. */
    public Request(int method, String url, int thresholdMs) {
        this.method = method;
        this.url = url;
        this.thresholdMs = thresholdMs;
    }

    public abstract RequestCallbacks<T> parseNetworkResponse(NetworkResponse response);

    public abstract void deliverResponse(T response);

    /**
     * Without a listener the error is dropped.
     */
    public void deliverError(RequestError error) {
        if (errorListener != null) errorListener.onError(error);
    }

    public int getMethod() { return method; }
    public String getUrl() { return url; }
    /**
     * Method and URL are joined by a dash: method 1 and URL "u" give "1-u", so the same URL under
     * GET and POST gets different keys.
     */
    public String getCacheKey() { return method + "-" + url; }
    public void setStage(int stage) { this.stage = stage; }
    public boolean isCanceled() { return canceled; }
    public void setCacheEntry(Cache.Entry entry) { this.cacheEntry = entry; }
    public void setShouldCache(boolean shouldCache) { this.shouldCache = shouldCache; }
    public boolean shouldCache() { return shouldCache; }
    public void setRetryable(boolean retryable) { this.retryable = retryable; }
    public boolean isRetryable() { return retryable; }
    public void setCompressed(boolean compressed) { this.compressed = compressed; }
    public boolean isCompressed() { return compressed; }
    public void setErrorListener(RequestCallbacks.ErrorCallback listener) { this.errorListener = listener; }
    void setRequestQueue(RequestQueue queue) { this.queue = queue; }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    public ResponseInterceptor getInterceptor() {
        return null;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    public Map<String, String> getParams() {
        return null;
    }

    /** The parameters, form-encoded (UTF-8). */
    public byte[] getBody() {
        Map<String, String> params = getParams();
        // No parameters, or an empty map, means no body (null).
        if (params == null || params.isEmpty()) return null;
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with a null key or value are skipped and the rest are URL-encoded and
                // joined with '&'. For example, {a="x y", b="1"} gives "a=x+y&b=1", in map
                // iteration order.
                if (e.getKey() == null || e.getValue() == null) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            return sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this only wraps the checked exception.
            throw new IllegalStateException(e);
        }
    }

    public String getBodyHeaderValue() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public RetryBehavior getRetryPolicy() {
        // The policy is created on the first call with DEFAULT_TIMEOUT_MS and reused after that,
        // so getTimeoutMs always reads the same policy object.
        if (retryBehavior == null) retryBehavior = new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 1, 1f);
        return retryBehavior;
    }

    public final int getTimeoutMs() {
        return getRetryPolicy().getCurrentTimeout();
    }

    /** The request is done (answered, failed or canceled): the queue lets waiting twins go on. */
    public void finish(String reason) {
        stage = 3;
        // A request never added to a queue only has its stage set.
        if (queue != null) queue.finish(this);
    }
}
