/*
 * Wraps one outcome for ExecutorDelivery: success() carries a result and cache entry, error()
 * carries an error, and these two factories are the only way to build one.
 */
package com.mbridge.msdk.e.network;

/** A parsed answer (result and cache entry) or an error; {@code intermediate} marks a cached answer before a refresh. */
public final class RequestCallbacks<T> {
    public final T result;
    public final Cache.Entry cacheEntry;
    public final RequestError error;
    /**
     * Both factories leave this false. ExecutorDelivery skips finishing the request when it is
     * set.
     */
    public boolean intermediate;

    private RequestCallbacks(T result, Cache.Entry cacheEntry, RequestError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> RequestCallbacks<T> success(T result, Cache.Entry cacheEntry) {
        return new RequestCallbacks<>(result, cacheEntry, null);
    }

    public static <T> RequestCallbacks<T> error(RequestError error) {
        return new RequestCallbacks<>(null, null, error);
    }

    public boolean isSuccess() {
        // Success only means that no error is held; a null result still counts as success.
        return error == null;
    }

    public interface SuccessCallback<T> {
        void onSuccess(T response);
    }

    public interface ErrorCallback {
        void onError(RequestError error);
    }
}
