/*
 * Tracks in memory which video unit ids are marked as showing. It also keeps a process-wide
 * playing flag that markShowing sets and reset recomputes.
 */
package com.mbridge.msdk.videocommon;

import java.util.concurrent.ConcurrentHashMap;

/** Show-time state of the video units: which units are playing now. */
public final class VideoUtils {
    private static final ConcurrentHashMap<String, Boolean> SHOWING = new ConcurrentHashMap<>();
    private static volatile boolean playing;

    private VideoUtils() {
    }

    public static void markShowing(String unitId) {
        if (unitId != null) {
            SHOWING.put(unitId, Boolean.TRUE);
            // clearUnit leaves this flag alone; only reset brings it back to false, and only once
            // no unit is left.
            playing = true;
        }
    }

    public static boolean isShowing(String unitId) {
        return unitId != null && SHOWING.containsKey(unitId);
    }

    public static void clearUnit(String unitId) {
        if (unitId != null) {
            SHOWING.remove(unitId);
        }
    }

    public static void reset() {
        // For example, marking A, clearing A and then resetting gives false, while marking A and
        // B, clearing A and then resetting gives true.
        playing = !SHOWING.isEmpty();
    }
}
