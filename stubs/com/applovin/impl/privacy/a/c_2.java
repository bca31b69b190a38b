package com.applovin.impl.privacy.a;

import android.app.Activity;

/** Stand-in for a class of the AppLovin SDK's privacy flow (plain: no ad logic). */
public class c_2 {
    public static void h(c_2 owner, Activity activity) {
    }
}
