package com.applovin.impl.privacy.a;

import android.app.Activity;

/** Stand-in for a class of the AppLovin SDK's privacy flow (plain: no ad logic). */
public class i {
    public static void c(i owner, e_2 step, Activity activity) {
    }
}
