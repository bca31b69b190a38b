package com.anythink.expressad.foundation.core;

import android.content.Context;

import java.lang.ref.WeakReference;

/** The context the express ads currently work in (the showing activity when there is one). */
public final class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();
    private WeakReference<Context> context = new WeakReference<>(null);

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public final void setContext(Context context) {
        this.context = new WeakReference<>(context);
    }
}
