package com.applovin.exoplayer2.l;

/** Stand-in for a helper of the AppLovin SDK's bundled media player (plain: no media logic). */
public class w {
    public static void a(w owner, b_2 message) {
    }

    public static class b_2 {
    }
}
