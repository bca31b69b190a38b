package com.applovin.exoplayer2.h.a;

import android.os.Bundle;

import com.applovin.exoplayer2.g_2;

/** Stand-in for a restorable value of the AppLovin SDK's bundled media player; it keeps no state,
 * so a value restored from a Bundle is a fresh one. */
public class a$a implements g_2 {
    public static a$a a(Bundle bundle) {
        return new a$a();
    }
}
