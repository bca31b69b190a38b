package com.mbridge.msdk.cache2;

/** The outcome of one upload. */
interface RequestCallback {
    void onSuccess(EventRequest request);

    void onFailure(EventRequest request, int statusCode, String message);
}
