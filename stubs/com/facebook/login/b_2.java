package com.facebook.login;

import android.os.Bundle;

import sdk.SdkException;

/** Stand-in for a sign-in handler of the measurement SDK that gets its result from another app. Plain. */
public class b_2 {
    public static final String D = "login_handler";

    public void E(Bundle values, o.d_2 request) {
        if (values == null || values.getString("access_token") == null) {
            throw new SdkException("No access token in the sign-in result");
        }
    }

    /** Records how the request ended: with values, or with the error. */
    public void L(o.d_2 request, Bundle values, SdkException error) {
        if (error != null) {
            request.errorMessage = error.getMessage();
        } else {
            request.result = values;
        }
    }
}
