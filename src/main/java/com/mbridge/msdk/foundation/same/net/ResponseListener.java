package com.mbridge.msdk.foundation.same.net;

import com.mbridge.msdk.foundation.same.net.error.RequestError;

/** Receives the outcome of a request. */
public interface ResponseListener<T> {
    void onSuccess(Response<T> response);

    void onError(RequestError error);
}
