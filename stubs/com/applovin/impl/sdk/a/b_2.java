package com.applovin.impl.sdk.a;

import android.view.View;

import java.util.List;

/** Stand-in for a class of the AppLovin SDK (plain: no ad logic). */
public class b_2 {
    public static void a(b_2 owner, String value, Runnable next) {
    }

    public static void e(b_2 owner) {
    }

    public static void f(b_2 owner, View view, List views) {
    }
}
