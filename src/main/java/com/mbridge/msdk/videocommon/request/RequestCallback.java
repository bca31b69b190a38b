package com.mbridge.msdk.videocommon.request;

/** Result of a unit settings request. */
public interface RequestCallback {
    void onSuccess(String message);

    void onFailure(String message);
}
