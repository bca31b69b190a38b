/*
 * A typed request whose behaviour is supplied through setters before it runs. Response parsing
 * goes to the RetryPolicy given to setRetryPolicy, and delivery goes to the optional success
 * callback. Priority and parameters come back exactly as last set. The retry behaviour is created
 * lazily with fixed arguments and then kept on the instance.
 */
package com.mbridge.msdk.cache2;

import codec.StringCodec;

import com.mbridge.msdk.cache2.network.DefaultRetryPolicy;
import com.mbridge.msdk.e.network.NetworkResponse;
import com.mbridge.msdk.e.network.Request;
import com.mbridge.msdk.e.network.RequestCallbacks;
import com.mbridge.msdk.cache2.network.RetryBehavior;

import java.util.HashMap;
import java.util.Map;

public final class NetworkRequest<T> extends Request<T> {
    private RetryPolicy retryPolicy;
    private Map<String, String> params;
    private Priority priority;
    private RequestCallbacks.SuccessCallback<T> callback;
    private DefaultRetryPolicy defaultRetryPolicy;

    public NetworkRequest(String url, int method) {
        super(method, url);
    }

    public NetworkRequest(String url, int method, int thresholdMs) {
        super(method, url, thresholdMs);
    }

    @Override
    public final RequestCallbacks<T> parseNetworkResponse(NetworkResponse k) {
        // setRetryPolicy must be called before a response is parsed; while retryPolicy is still
        // null this line throws NullPointerException.
        RequestCallbacks<T> result = retryPolicy.parseResponse(k);
        return result;
    }

    @Override
    public final Priority getPriority() {
        return priority;
    }

    @Override
    public final void deliverResponse(T response) {
        RequestCallbacks.SuccessCallback<T> callback = this.callback;

        this.callback = callback;
        // With no callback set, the response is dropped without any notice.
        if (callback != null) {
            callback.onSuccess(response);
        }
    }


    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put(StringCodec.decode("", ""), StringCodec.decode("", ""));
        return headers;
    }


    @Override
    public final Map<String, String> getParams() {
        // Returns the map given to setParams, or null if it was never called.
        return params;
    }

    public final void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    @Override
    public final RetryBehavior getRetryPolicy() {
        if (DbUtils.isEmpty(defaultRetryPolicy)) {
            // The arguments 30000, 5 and 1.0 are fixed here, and the object is reused, so every
            // later call on this request gets the same instance.
            defaultRetryPolicy = new DefaultRetryPolicy(30000, 5, 1.0F);
        }
        return defaultRetryPolicy;
    }

    public final void setPriority(Priority priority) {
        this.priority = priority;
    }

    public final void setParams(Map<String, String> params) {
        this.params = params;
    }

    public final void setCallback(RequestCallbacks.SuccessCallback<T> callback) {
        this.callback = callback;
    }
}
