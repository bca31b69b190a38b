package com.applovin.impl.sdk;

/** Stand-in for a class of the AppLovin SDK (plain: no ad logic). */
public class g_2 {
    public static void k(g_2 owner) {
    }
}
