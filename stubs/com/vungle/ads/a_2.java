package com.vungle.ads;

import android.view.View;

/** Stand-in for a class of the Vungle ad SDK that is told of an ad impression (plain: no ad logic). */
public class a_2 {
    public static void a(a_2 ad, View view) {
    }
}
