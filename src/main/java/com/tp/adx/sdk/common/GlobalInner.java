package com.tp.adx.sdk.common;

import android.content.Context;

/** Holds the application context that the SDK was started with. */
public final class GlobalInner {
    private static final GlobalInner INSTANCE = new GlobalInner();
    private Context context;

    public static GlobalInner getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
