package com.ironsource.mediationsdk.logger;

import android.util.Log;

/** Stand-in for the ironSource SDK's log channels. */
public enum IronLog {
    INTERNAL, API, ADAPTER_API, CALLBACK;

    public void verbose(String message) {
        Log.v("IronSource", name() + " " + message);
    }

    public void error(String message) {
        Log.e("IronSource", name() + " " + message);
    }
}
