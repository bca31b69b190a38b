package com.applovin.impl.sdk.e;

/** Stand-in for a task of the AppLovin SDK (plain: no ad logic). */
public class p {
    public static void d(p task) {
    }
}
