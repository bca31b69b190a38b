package com.iab.omid.library.ironsrc;

/** Debug switch that this copy's logger reads. */
public final class LibraryConfig {
    public static boolean debugEnabled;
}
