package com.iab.omid.library.adcolony;

/** Debug switch that this copy's logger reads. */
public final class LibraryConfig {
    public static boolean debugEnabled;
}
