package com.anythink.core.d;

import android.content.Context;

/** The SDK's configuration store, one per process. */
public final class b_2 {
    private static volatile b_2 instance;

    private final Context context;

    private b_2(Context context) {
        this.context = context;
    }

    public static b_2 a(Context context) {
        if (instance == null) {
            synchronized (b_2.class) {
                if (instance == null) {
                    instance = new b_2(context);
                }
            }
        }
        return instance;
    }
}
