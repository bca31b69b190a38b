package com.applovin.exoplayer2.e.e;

import com.applovin.exoplayer2.e.h_2;

/** Stand-in for an extractor of the AppLovin SDK's bundled media player (plain: it extracts nothing). */
public class d_2 implements h_2 {
    /** The extractors that this kind's factory makes: one of this kind. */
    public static h_2[] a() {
        return new h_2[] {new d_2()};
    }
}
