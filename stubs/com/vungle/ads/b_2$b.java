package com.vungle.ads;

/** Stand-in for a Vungle helper that closes an ad object. */
public final class b_2$b {
    public static void e(b_2 ad) {
        ad.closed = true;
    }
}
