/*
 * Keeps one process-wide map from appId to its latest source flag. The instance is created lazily
 * with double-checked locking. record overwrites any earlier flag for the same appId.
 */
package com.anythink.core.common.offer;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/** Last source flag seen for each appId of the own network's offers. */
public final class AppIdRecorder {
    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile AppIdRecorder instance;
    private final ConcurrentHashMap<String, Integer> flags = new ConcurrentHashMap<>();

    private AppIdRecorder() {
    }

    /**
     * context is not read. Every caller gets the same instance.
     */
    public static AppIdRecorder getInstance(Context context) {
        if (instance == null) {
            synchronized (AppIdRecorder.class) {
                if (instance == null) {
                    instance = new AppIdRecorder();
                }
            }
        }
        return instance;
    }

    public void record(String appId, int sourceFlag) {
        // String.valueOf turns a null appId into the key "null", so the map gets a non-null key.
        flags.put(String.valueOf(appId), sourceFlag);
    }
}
