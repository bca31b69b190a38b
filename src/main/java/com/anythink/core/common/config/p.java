package com.anythink.core.common.config;

import android.content.Context;

/** The SDK's process-wide holder of the application context. */
public final class p {
    private static final p INSTANCE = new p();

    private Context context;

    public static p a() {
        return INSTANCE;
    }

    public final Context f() {
        return context;
    }
}
