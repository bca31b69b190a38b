package com.applovin.impl.sdk;

import android.util.Log;

/** Stand-in for the ad SDK's logger that the code calls. */
public class x {
    public void f(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
