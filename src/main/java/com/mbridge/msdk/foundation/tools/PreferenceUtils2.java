/*
 * Reads and writes the SDK's private shared-preferences file. get chooses the typed getter from
 * the class of the default, so callers must pass a default of the same type the value was stored
 * with. put chooses the typed setter from the value's class and stores any other object as its
 * toString text.
 */
package com.mbridge.msdk.foundation.tools;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's shared preferences: typed by the default value given (String, Integer, Long, Boolean, Float). */
public final class PreferenceUtils2 {
    public static final String FILE = "sdk_preferences";

    private PreferenceUtils2() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object def) {
        // Without a context no file can be opened, so the caller's default comes back unchanged.
        if (context == null) return def;
        SharedPreferences sp = prefs(context);
        try {
            if (def instanceof String) return sp.getString(key, (String) def);
            if (def instanceof Integer) return sp.getInt(key, (Integer) def);
            if (def instanceof Long) return sp.getLong(key, (Long) def);
            if (def instanceof Boolean) return sp.getBoolean(key, (Boolean) def);
            if (def instanceof Float) return sp.getFloat(key, (Float) def);
        } catch (ClassCastException e) {
            return def;
        }
        // A null default or an unlisted type such as Double matches no branch, so nothing is read
        // and the default, possibly null, is returned.
        return def;
    }

    public static void put(Context context, String key, Object value) {
        // A null value is ignored; it does not remove the key.
        if (context == null || value == null) return;
        SharedPreferences.Editor e = prefs(context).edit();
        if (value instanceof String) e.putString(key, (String) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else e.putString(key, value.toString());
        // apply commits asynchronously, but the in-memory preferences already hold the value for
        // the next get.
        e.apply();
    }
}
