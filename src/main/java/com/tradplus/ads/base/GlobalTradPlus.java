/*
 * Keeps one process-wide Context for the SDK in an eagerly created singleton.
 */
package com.tradplus.ads.base;

import android.content.Context;

/** Holds the application context of the mediation SDK. */
public final class GlobalTradPlus {
    private static final GlobalTradPlus INSTANCE = new GlobalTradPlus();
    private Context context;

    public static GlobalTradPlus getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Only the application context is kept, so holding it never pins an Activity, and null
        // clears the field.
        this.context = context == null ? null : context.getApplicationContext();
    }
}
