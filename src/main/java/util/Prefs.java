/*
 * Reads and writes the app's settings in its private "app_prefs" preferences file.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import base.AppContext;

/** The app's settings. */
public final class Prefs {
    private Prefs() {
    }

    static SharedPreferences store() {
        return AppContext.get().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Picks the setter by runtime type. Null removes the key, and any other type, such as Double,
     * is stored as its toString text, so getInt on that key throws ClassCastException.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = store().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean fallback) {
        return store().getBoolean(key, fallback);
    }

    public static int getInt(String key, int fallback) {
        return store().getInt(key, fallback);
    }

    public static String getString(String key, String fallback) {
        return store().getString(key, fallback);
    }
}
