/*
 * Holds the application context the SDK was started with, passes it on to ContextHolder, and keeps
 * a resource package name.
 */
package com.anythink.expressad.foundation.core;

import android.content.Context;

/** The express SDK's application context and the package its resources are looked up in. */
public final class ExpressSdk {
    private static final ExpressSdk INSTANCE = new ExpressSdk();
    /**
     * Volatile so a context set by init on one thread is seen by readers on other threads.
     */
    private volatile Context context;
    private String resourcePackage;

    public static ExpressSdk getInstance() {
        return INSTANCE;
    }

    /**
     * A null context is ignored and leaves any earlier one in place; before the first init, both
     * getters return null.
     */
    public final void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
            ContextHolder.getInstance().setContext(this.context);
        }
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Returns the same value as getContext.
     */
    public final Context getAppContext() {
        return context;
    }

    public final void setResourcePackage(String resourcePackage) {
        this.resourcePackage = resourcePackage;
    }
}
