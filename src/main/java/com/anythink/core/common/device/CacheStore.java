/*
 * Wraps SharedPreferences so callers name a file and a key on each call, and each file is private
 * to the app. Writes go through apply, which returns before the disk write finishes. Reads fall
 * back to the given default on any Throwable.
 */
package com.anythink.core.common.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** Key/value store of the SDK: one private SharedPreferences file per {@code file} name. */
public final class CacheStore {
    private CacheStore() {
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * A value stored under the key with another type makes getString throw ClassCastException; the
     * catch turns that into the default.
     */
    public static String getString(Context context, String file, String key, String defaultValue) {
        try {
            return prefs(context, file).getString(key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static void putString(Context context, String file, String key, String value) {
        // Writes are not wrapped in try, so unlike the getters a failure here reaches the caller,
        // and a null context throws from prefs.
        prefs(context, file).edit().putString(key, value).apply();
    }

    /** Same as {@link #putString}: values are kept as text. */
    public static void put(Context context, String file, String key, String value) {
        putString(context, file, key, value);
    }

    public static int getInt(Context context, String file, String key, int defaultValue) {
        try {
            return prefs(context, file).getInt(key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static void putInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String file, String key, long defaultValue) {
        try {
            return prefs(context, file).getLong(key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static void putLong(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }

    public static void remove(Context context, String file, String key) {
        prefs(context, file).edit().remove(key).apply();
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getAll(Context context, String file) {
        // The cast holds because getAll returns Map<String, ?>; the values keep the types they
        // were written with.
        return (Map<String, Object>) prefs(context, file).getAll();
    }
}
