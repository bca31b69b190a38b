package com.anythink.expressad.advanced.common;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The requests whose express pages finished loading. */
public final class SplashConstants {
    private static final Set<String> LOADED = ConcurrentHashMap.newKeySet();

    private SplashConstants() {
    }

    public static void markLoaded(String requestId) {
        if (requestId != null) {
            LOADED.add(requestId);
        }
    }
}
