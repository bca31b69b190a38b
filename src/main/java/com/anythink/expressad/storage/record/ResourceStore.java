/*
 * Keeps the set of loaded resource ids in private shared preferences, adding one id per save and
 * ignoring a null context or an empty id. The stored set is copied into a new HashSet before the
 * add, because the set getStringSet returns must not be changed. synchronized keeps two concurrent
 * saves from losing each other's ids.
 */
package com.anythink.expressad.storage.record;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/** Remembers the resource ids of the express offers that were loaded. */
public final class ResourceStore {
    private static final String PREFS = "mediation_express_resources";
    private static final String KEY = "ids";
    private static final ResourceStore INSTANCE = new ResourceStore();

    public static ResourceStore getInstance() {
        return INSTANCE;
    }

    public final synchronized void save(Context context, String resourceId) {
        if (context == null || TextUtils.isEmpty(resourceId)) {
            return;
        }
        Set<String> ids = new HashSet<>(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet(KEY, new HashSet<String>()));
        ids.add(resourceId);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet(KEY, ids).apply();
    }
}
