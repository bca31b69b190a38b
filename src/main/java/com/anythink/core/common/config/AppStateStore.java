package com.anythink.core.common.config;

import android.content.Context;

import com.anythink.core.common.device.CacheStore;

/** State of the app across launches: how often and when it was last started with the SDK. */
final class AppStateStore {
    private static final String FILE = "mediation_app_state";
    private static volatile AppStateStore instance;
    private final Context context;

    private AppStateStore(Context context) {
        this.context = context.getApplicationContext();
    }

    static AppStateStore getInstance(Context context) {
        if (instance == null) {
            synchronized (AppStateStore.class) {
                if (instance == null) {
                    instance = new AppStateStore(context);
                }
            }
        }
        return instance;
    }

    /** Counts this launch. */
    void init() {
        CacheStore.putInt(context, FILE, "launches", CacheStore.getInt(context, FILE, "launches", 0) + 1);
        CacheStore.putLong(context, FILE, "last_launch", System.currentTimeMillis());
    }
}
