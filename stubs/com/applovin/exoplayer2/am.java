package com.applovin.exoplayer2;

import android.os.Bundle;

/** Stand-in for a restorable value of the AppLovin SDK's bundled media player; it keeps no state,
 * so a value restored from a Bundle is a fresh one. */
public class am implements g_2 {
    public static am a(Bundle bundle) {
        return new am();
    }
}
