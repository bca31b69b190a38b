package com.facebook.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import sdk.Request;
import sdk.Response;
import sdk.SdkCore;

/** Stand-in for the measurement SDK's gatekeepers: on/off switches fetched per app and kept in preferences. */
public final class o {
    public static final o a = new o();
    /** Preferences file of the fetched gatekeepers. */
    public static final String b = "sdk_gatekeepers";
    /** Preferences key of an app's gatekeepers (takes the app id). */
    public static final String c = "gatekeepers_%s";
    public static final AtomicBoolean k = new AtomicBoolean(false);
    /** When the gatekeepers were last fetched. */
    public static volatile long n;

    private static final Map<String, Map<String, Boolean>> fetched = new ConcurrentHashMap<>();
    private static final ConcurrentLinkedQueue<a_2> callbacks = new ConcurrentLinkedQueue<>();

    /** Told when the gatekeepers are loaded. */
    public interface a_2 {
        void a();
    }

    /** Fetches the gatekeepers of the app from the server; empty when that fails. */
    public static JSONObject a() {
        Response response = new Request(null, SdkCore.getApplicationId() + "/gatekeepers", null, null, null, 0).executeQuietly();
        if (response.json == null) {
            return new JSONObject();
        }
        JSONArray data = response.json.optJSONArray("data");
        JSONObject first = data == null ? null : data.optJSONObject(0);
        return first != null ? first : response.json;
    }

    /** Keeps the gatekeepers of the JSON (name to boolean) for the app. */
    public static synchronized JSONObject d(String appId, JSONObject json) {
        Map<String, Boolean> values = new ConcurrentHashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, json.optBoolean(key));
        }
        fetched.put(appId, values);
        return json;
    }

    public static boolean isEnabled(String name, String appId, boolean fallback) {
        Map<String, Boolean> values = fetched.get(appId);
        Boolean value = values == null ? null : values.get(name);
        return value != null ? value : fallback;
    }

    /** Queues the callback and loads the gatekeepers (from preferences when cached, then from the server). */
    public static void load(a_2 callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
        if (!SdkCore.isInitialized()) {
            return;
        }
        String appId = SdkCore.getApplicationId();
        if (fetched.containsKey(appId)) {
            e();
            return;
        }
        if (!k.compareAndSet(false, true)) {
            return;
        }
        Context context = SdkCore.getContext();
        String key = String.format(c, appId);
        String cached = context.getSharedPreferences(b, 0).getString(key, null);
        if (cached != null) {
            try {
                d(appId, new JSONObject(cached));
            } catch (org.json.JSONException ignored) {
                // A damaged cache is fetched again.
            }
        }
        SdkCore.getExecutor().execute(new androidx.room.a_2(appId, context, key, 6));
    }

    /** Hands every queued callback to the main thread. */
    public static void e() {
        Handler handler = new Handler(Looper.getMainLooper());
        for (a_2 callback; (callback = callbacks.poll()) != null; ) {
            handler.post(new androidx.activity.a_2(callback, 24));
        }
    }
}
