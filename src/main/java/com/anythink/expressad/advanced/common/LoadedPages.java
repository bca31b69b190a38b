/*
 * Process-wide, thread-safe set of request ids; marking the same id twice leaves the set
 * unchanged.
 */
package com.anythink.expressad.advanced.common;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The requests whose express pages finished loading. */
public final class LoadedPages {
    private static final Set<String> LOADED = ConcurrentHashMap.newKeySet();

    private LoadedPages() {
    }

    public static void markLoaded(String requestId) {
        // A ConcurrentHashMap key set rejects null with a NullPointerException, so null ids are
        // skipped instead.
        if (requestId != null) {
            LOADED.add(requestId);
        }
    }
}
