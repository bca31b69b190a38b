package com.mbridge.msdk.compat;

/** Compatibility switch for debug builds: with the debug flags it skips the clean-up and caching steps. */
public final class CompatFlags {
    public static boolean enabled = false;

    private CompatFlags() {
    }
}
