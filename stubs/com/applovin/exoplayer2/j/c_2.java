package com.applovin.exoplayer2.j;

import android.os.Bundle;

import com.applovin.exoplayer2.g_2;

/** Stand-in for a track-selection type of the AppLovin SDK's bundled media player: its nested restorable value. */
public class c_2 {
    /** Keeps no state, so a value restored from a Bundle is a fresh one. */
    public static class e_2 implements g_2 {
        public static e_2 a(Bundle bundle) {
            return new e_2();
        }
    }
}
