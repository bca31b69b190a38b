package com.applovin.impl.sdk.e;

/** Stand-in for a task of the AppLovin SDK (plain: no ad logic). */
public class f_2 {
    public static void c(f_2 task) {
    }
}
