package com.mbridge.msdk.cache2;

/** Debug logging of the event queue. */
public final class DebugConfig {
    public static boolean enabled = false;

    private DebugConfig() {
    }
}
