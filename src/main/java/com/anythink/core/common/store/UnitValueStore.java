/*
 * Holds one double per ad-source key in a process-wide map. Null keys are ignored on put, and
 * unknown or null keys read as 0.
 */
package com.anythink.core.common.store;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/** Tracking value of each ad source, by source key, for the life of the process. */
public final class UnitValueStore {
    private static volatile UnitValueStore instance;
    private final ConcurrentHashMap<String, Double> values = new ConcurrentHashMap<>();

    private UnitValueStore() {
    }

    /**
     * The context is not used; every caller gets the same lazily created instance.
     */
    public static UnitValueStore getInstance(Context context) {
        if (instance == null) {
            synchronized (UnitValueStore.class) {
                if (instance == null) {
                    instance = new UnitValueStore();
                }
            }
        }
        return instance;
    }

    public void put(String key, double value) {
        if (key != null) {
            values.put(key, value);
        }
    }

    public double get(String key) {
        // ConcurrentHashMap rejects null keys, so a null key is answered before the lookup.
        Double value = key == null ? null : values.get(key);
        return value == null ? 0d : value;
    }
}
