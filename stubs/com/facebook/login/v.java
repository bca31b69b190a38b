package com.facebook.login;

import android.os.Bundle;

import sdk.SdkException;

/** Stand-in for a web sign-in handler of the measurement SDK. Plain: it never signs anyone in by itself. */
public class v {
    public static final int w = 0;

    /** Checks the values that came back; a missing token is an error. */
    public void E(Bundle values, o.d_2 request) {
        if (values == null || values.getString("access_token") == null) {
            throw new SdkException("No access token in the sign-in result");
        }
    }

    public void O(Bundle values, o.d_2 request) {
        request.result = values;
    }

    public void N(o.d_2 request, String errorType, String errorMessage, String errorCode) {
        request.errorType = errorType;
        request.errorMessage = errorMessage;
        request.errorCode = errorCode;
    }
}
