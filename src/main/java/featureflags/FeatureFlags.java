/*
 * Keeps flags in a private preferences file named feature_flags: reads fall back to off or the
 * given default, and update writes booleans as booleans and any number as a long.
 */
package featureflags;

import android.content.Context;
import android.content.SharedPreferences;

import base.AppContext;

/** The app's feature flags as last received; a flag never received is off. */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    static SharedPreferences store() {
        return AppContext.get().getSharedPreferences("feature_flags", Context.MODE_PRIVATE);
    }

    public static boolean isEnabled(String key) {
        return store().getBoolean(key, false);
    }

    public static long getLong(String key, long fallback) {
        return store().getLong(key, fallback);
    }

    /** Stores flags as they arrive. */
    public static void update(String key, Object value) {
        SharedPreferences.Editor editor = store().edit();
        // Values of other types are skipped and the empty edit is still applied; for numbers
        // longValue truncates, so 2.7 is stored as 2.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Number) {
            editor.putLong(key, ((Number) value).longValue());
        }
        editor.apply();
    }
}
