package com.iab.omid.library.vungle;

/** Debug switch that this copy's logger reads. */
public final class LibraryConfig {
    public static boolean enabled;
}
