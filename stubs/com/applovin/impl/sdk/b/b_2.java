package com.applovin.impl.sdk.b;

/** Stand-in for a class of the AppLovin SDK (plain: no ad logic). */
public class b_2 {
    public static void e(b_2 owner, com.applovin.impl.sdk.ad.e_2 ad, Runnable next) {
    }
}
