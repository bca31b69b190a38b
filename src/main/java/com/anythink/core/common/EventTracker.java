/*
 * Persists failed requests as one JSON array in the app's cache store and replays them later.
 * report appends an entry and drops the oldest once 50 are kept, while flushPending empties the
 * stored array before resending each entry through a LocalRequest. Both do nothing while the SDK
 * has no app context.
 */
package com.anythink.core.common;

import android.content.Context;

import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.BusinessInfo;
import com.anythink.core.common.device.CacheStore;
import com.anythink.core.common.request.LocalRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/** Keeps requests that failed (kind, url, headers, body, business info) and sends them again at the next start. */
public final class EventTracker {
    private static final String FILE = "mediation_failed_requests";
    private static final String KEY = "pending";
    private static final int MAX_PENDING = 50;
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void report(int kind, String url, String headers, String body, String businessJson) {
        Context context = SdkManager.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        JSONArray pending = load(context);
        // At the limit the oldest entry goes first, so the array stays at 50 and the newest
        // failures are the ones kept.
        if (pending.length() >= MAX_PENDING) {
            pending.remove(0);
        }
        try {
            pending.put(new JSONObject().put("kind", kind).put("url", url).put("headers", headers)
                    .put("body", body).put("business", businessJson));
        } catch (Exception e) {
            return;
        }
        CacheStore.putString(context, FILE, KEY, pending.toString());
    }

    /** Sends every kept request once more; each is dropped whatever the answer. */
    public void flushPending() {
        Context context = SdkManager.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        JSONArray pending;
        // Reading and clearing under the same lock as report means a failure reported meanwhile
        // lands in the new empty array, so it is neither lost nor sent twice; the sends then run
        // outside the lock.
        synchronized (this) {
            pending = load(context);
            CacheStore.putString(context, FILE, KEY, "[]");
        }
        for (int i = 0; i < pending.length(); i++) {
            JSONObject item = pending.optJSONObject(i);
            if (item == null) {
                continue;
            }
            BusinessInfo info = new BusinessInfo();
            // The stored fields go into BusinessInfo's count, type, title, suffix and name in the
            // order they were saved.
            info.count = item.optInt("kind");
            info.type = item.optString("url");
            info.title = item.optString("headers");
            info.suffix = item.optString("body");
            info.name = item.optString("business");
            new LocalRequest(info).load(0, null);
        }
    }

    private static JSONArray load(Context context) {
        try {
            return new JSONArray(CacheStore.getString(context, FILE, KEY, "[]"));
        } catch (Exception e) {
            // Missing or unparsable stored text yields an empty array, so the next write replaces
            // it.
            return new JSONArray();
        }
    }
}
