package com.applovin.exoplayer2;

import android.os.Bundle;

/** Stand-in for a restorable value of the AppLovin SDK's bundled media player; it keeps no state,
 * so a value restored from a Bundle is a fresh one. */
public class ab_2 implements g_2 {
    public static ab_2 a(Bundle bundle) {
        return new ab_2();
    }

    public static class c_2 implements g_2 {
        public static c_2 a(Bundle bundle) {
            return new c_2();
        }
    }
}
