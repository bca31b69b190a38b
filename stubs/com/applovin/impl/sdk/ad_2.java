package com.applovin.impl.sdk;

import java.lang.ref.WeakReference;

/** Stand-in for a class of the AppLovin SDK (plain: no ad logic). */
public class ad_2 {
    public static void b(ad_2 owner, WeakReference reference) {
    }
}
