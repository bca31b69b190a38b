package com.facebook.appevents;

import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import sdk.SdkCore;

/** Stand-in for the measurement SDK's store of user data, read from preferences once. */
public final class t_2 {
    public static final t_2 a = new t_2();
    public static final AtomicBoolean e = new AtomicBoolean(false);
    public static final ConcurrentHashMap<String, String> data = new ConcurrentHashMap<>();

    public void b() {
        if (e.get()) {
            return;
        }
        SharedPreferences prefs = SdkCore.getContext().getSharedPreferences("sdk_user_data", 0);
        for (java.util.Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            data.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        e.set(true);
    }
}
