package com.applovin.impl.adview.activity.b;

/** Stand-in for a class of the AppLovin SDK's ad screens (plain: no ad logic). */
public class a_2 {
    public static void f(a_2 owner, String value) {
    }
}
