/*
 * Holds one process-wide cache instance, built lazily with double-checked locking on the class,
 * and keeps the application context instead of whatever context the first caller passed.
 */
package com.anythink.expressad.foundation.cache;

import android.content.Context;

/** The express SDK's cache of campaign data for one app. */
public final class CacheManager {
    private static volatile CacheManager instance;
    private final Context context;

    private CacheManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used and later arguments are ignored; that first call needs
     * a non-null context.
     */
    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager(context);
                }
            }
        }
        return instance;
    }
}
