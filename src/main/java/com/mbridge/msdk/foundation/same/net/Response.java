/*
 * Carries either a parsed value with its raw response, or a RequestError with the raw response
 * that error holds; success is judged only by the error being null.
 */
package com.mbridge.msdk.foundation.same.net;

import com.mbridge.msdk.foundation.same.net.error.RequestError;
import com.mbridge.msdk.foundation.same.net.executor.NetworkResponse;

/** A parsed result (as {@code result}, also readable as {@code data}) or an error. */
public final class Response<T> {
    public final T result;
    /**
     * Same value as result, for callers that read data.
     */
    public final T data;
    public final NetworkResponse networkResponse;
    public final RequestError error;

    private Response(T result, NetworkResponse networkResponse, RequestError error) {
        this.result = result;
        this.data = result;
        this.networkResponse = networkResponse;
        this.error = error;
    }

    public static <T> Response<T> success(T result, NetworkResponse networkResponse) {
        return new Response<>(result, networkResponse, null);
    }

    public static <T> Response<T> error(RequestError error) {
        // The raw response is taken from the error, so a failed status keeps its code and body for
        // the listener whenever the error carries one.
        return new Response<>(null, error == null ? null : error.networkResponse, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
