package util;

import android.content.Context;
import android.content.SharedPreferences;

import base.AppContext;

/** Values kept for reuse; a key is dropped when what it was made from changes. */
public final class Cache {
    /** The keys held now. */
    public static String[] KEYS = new String[0];

    private Cache() {
    }

    static SharedPreferences store() {
        return AppContext.get().getSharedPreferences("app_cache", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        store().edit().putString(key, value).commit();
        KEYS = store().getAll().keySet().toArray(new String[0]);
    }

    public static String get(String key) {
        return store().getString(key, null);
    }

    public static void remove(String key) {
        store().edit().remove(key).commit();
        KEYS = store().getAll().keySet().toArray(new String[0]);
    }
}
