package com.applovin.impl.sdk.d;

/** Stand-in for a class of the AppLovin SDK (plain: no ad logic). */
public class d_2 {
    public static void a(d_2 owner) {
    }
}
