package com.ironsource.environment;

import android.content.Context;

/** Stand-in for the ironSource SDK's holder of the application context. */
public final class ContextProvider {
    private static final ContextProvider INSTANCE = new ContextProvider();
    private Context applicationContext;

    public static ContextProvider getInstance() {
        return INSTANCE;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void updateAppContext(Context context) {
        applicationContext = context == null ? null : context.getApplicationContext();
    }
}
