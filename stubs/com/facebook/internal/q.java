package com.facebook.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

import sdk.Request;
import sdk.Response;
import sdk.SdkCore;

/** Stand-in for the measurement SDK's settings manager: fetches each app's settings and tells the listeners. */
public final class q {
    public static final q a = new q();
    /** Preferences file of the fetched settings. */
    public static final String b = "sdk_app_settings";
    /** Preferences key of an app's settings (takes the app id). */
    public static final String KEY_FORMAT = "settings_%s";
    public static final ConcurrentLinkedQueue<b_2> w = new ConcurrentLinkedQueue<>();
    public static final Map<String, p> u_2 = new ConcurrentHashMap<>();
    public static final AtomicReference<a_2> v_2 = new AtomicReference<>(a_2.NOT_LOADED);
    /** Whether the update message was shown. */
    public static volatile boolean x;

    /** Where loading stands; u = loaded, v = failed. */
    public enum a_2 {
        NOT_LOADED,
        LOADING,
        u,
        v
    }

    /** Told when the settings are loaded. */
    public interface b_2 {
        void onSuccess();
    }

    /** Fetches the app's settings from the server; empty when that fails. */
    public static JSONObject a() {
        Response response = new Request(null, SdkCore.getApplicationId() + "/settings", null, null, null, 0).executeQuietly();
        if (response.json == null) {
            return new JSONObject();
        }
        JSONArray data = response.json.optJSONArray("data");
        JSONObject first = data == null ? null : data.optJSONObject(0);
        return first != null ? first : response.json;
    }

    public static p d(String appId, JSONObject json) {
        p settings = new p(json);
        u_2.put(appId, settings);
        return settings;
    }

    /** Loads the settings on the SDK's executor unless that is under way. */
    public static void c() {
        if (!SdkCore.isInitialized()) {
            return;
        }
        String appId = SdkCore.getApplicationId();
        if (u_2.containsKey(appId)) {
            v_2.set(a_2.u);
            e();
            return;
        }
        if (!v_2.compareAndSet(a_2.NOT_LOADED, a_2.LOADING) && !v_2.compareAndSet(a_2.v, a_2.LOADING)) {
            return;
        }
        Context context = SdkCore.getContext();
        SdkCore.getExecutor().execute(new androidx.room.d_2(context, String.format(KEY_FORMAT, appId), appId, 4));
    }

    /** Tells the waiting listeners on the main thread once the settings are loaded. */
    public static void e() {
        if (v_2.get() != a_2.u) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        for (b_2 callback; (callback = w.poll()) != null; ) {
            handler.post(new androidx.room.f_2(16, callback, null));
        }
    }
}
