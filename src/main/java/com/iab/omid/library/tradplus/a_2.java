package com.iab.omid.library.tradplus;

/** Debug switch that this copy's logger reads. */
public final class a_2 {
    public static boolean a;
}
