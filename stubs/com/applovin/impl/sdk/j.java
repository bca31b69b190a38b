package com.applovin.impl.sdk;

/** Stand-in for a class of the AppLovin SDK (plain: no ad logic). */
public class j {
    public static void h(j owner) {
    }
}
