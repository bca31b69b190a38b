/*
 * Process-wide, thread-safe map from campaign id to its latest show time in epoch milliseconds.
 */
package com.anythink.expressad.advanced.common;

import java.util.concurrent.ConcurrentHashMap;

/** When each express native campaign was last shown. */
public final class ShowRecorder {
    private static final ConcurrentHashMap<String, Long> SHOWN = new ConcurrentHashMap<>();

    private ShowRecorder() {
    }

    public static void record(String campaignId) {
        // ConcurrentHashMap rejects null keys, so a null id is ignored rather than throwing.
        if (campaignId != null) {
            // A repeat record overwrites the earlier time, so only the latest show is kept.
            SHOWN.put(campaignId, System.currentTimeMillis());
        }
    }
}
