/*
 * Counts load starts per placement in memory. recordLoad appends a timestamp, and isLoadCapped
 * first drops timestamps older than the strategy's window, then compares the rest with the cap.
 */
package com.anythink.core.capping;

import android.content.Context;

import com.anythink.core.ad.PlacementConfig2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Limits how often a placement may start loads: at most the strategy's count within its time window. */
public final class LoadCapManager {
    private static final LoadCapManager INSTANCE = new LoadCapManager();
    private final Map<String, List<Long>> loads = new ConcurrentHashMap<>();

    public static LoadCapManager getInstance() {
        return INSTANCE;
    }

    private static int cap(PlacementConfig2 config) {
        return config.toJson().optInt("load_cap", -1);
    }

    private static long window(PlacementConfig2 config) {
        return config.toJson().optLong("load_cap_window_ms", 60L * 60L * 1000L);
    }

    public void recordLoad(Context context, String placementId, PlacementConfig2 config) {
        List<Long> times = loads.computeIfAbsent(placementId, k -> new ArrayList<>());
        synchronized (times) {
            times.add(System.currentTimeMillis());
        }
    }

    public boolean isLoadCapped(Context context, String placementId, PlacementConfig2 config) {
        int cap = cap(config);
        List<Long> times = loads.get(placementId);
        // A negative cap, which is also the default when the strategy sets none, or a placement
        // with no recorded load is never capped.
        if (cap < 0 || times == null) {
            return false;
        }
        long since = System.currentTimeMillis() - window(config);
        synchronized (times) {
            // Walking backwards means a removal does not shift indexes still to visit; e.g. with
            // cap 3 and a one-hour window, three loads in the last hour give 3 >= 3, so the
            // placement is capped.
            for (int i = times.size() - 1; i >= 0; i--) {
                if (times.get(i) < since) {
                    times.remove(i);
                }
            }
            return times.size() >= cap;
        }
    }
}
