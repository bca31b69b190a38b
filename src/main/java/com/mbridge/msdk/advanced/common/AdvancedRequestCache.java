/*
 * Process-wide, thread-safe map of ready flags keyed by string. put and remove ignore null keys.
 * get answers false for a null key, a missing key or a stored false.
 */
package com.mbridge.msdk.advanced.common;

import java.util.concurrent.ConcurrentHashMap;

/** Which loaded "native advanced" pages are ready, by placement + unit + request id. */
public final class AdvancedRequestCache {
    private static final ConcurrentHashMap<String, Boolean> READY = new ConcurrentHashMap<>();

    private AdvancedRequestCache() {
    }

    public static void put(String key, boolean ready) {
        if (key != null) {
            READY.put(key, ready);
        }
    }

    public static boolean get(String key) {
        return key != null && Boolean.TRUE.equals(READY.get(key));
    }

    public static void remove(String key) {
        if (key != null) {
            READY.remove(key);
        }
    }
}
