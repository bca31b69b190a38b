package com.mbridge.msdk.e.network;

/** Hands answers and errors back to the requests. */
public interface ResponseDelivery {
    void postResponse(Request<?> request, RequestCallbacks<?> response);

    void postResponse(Request<?> request, RequestCallbacks<?> response, Runnable then);

    void postError(Request<?> request, RequestError error);
}
