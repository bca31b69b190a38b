package com.applovin.exoplayer2.i;

import android.os.Bundle;

import com.applovin.exoplayer2.g_2;

/** Stand-in for a restorable value of the AppLovin SDK's bundled media player; it keeps no state,
 * so a value restored from a Bundle is a fresh one. */
public class a_2 implements g_2 {
    public static com.applovin.exoplayer2.i.a_2 a(Bundle bundle) {
        return new com.applovin.exoplayer2.i.a_2();
    }
}
