package com.iab.omid.library.bytedance2;

/** Debug switch that this copy's logger reads. */
public final class OmidConfig {
    public static boolean debugMode;
}
