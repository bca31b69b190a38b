package com.applovin.exoplayer2.h;

import android.os.Bundle;

import com.applovin.exoplayer2.g_2;

/** Stand-in for a restorable value of the AppLovin SDK's bundled media player; it keeps no state,
 * so a value restored from a Bundle is a fresh one. */
public class ac_2 implements g_2 {
    public static ac_2 a(Bundle bundle) {
        return new ac_2();
    }
}
