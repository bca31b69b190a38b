package com.applovin.impl.sdk.utils;

import android.content.Context;

/** Stand-in for a helper of the AppLovin SDK (plain: no ad logic). */
public class t_2 {
    public static void i(a_2 task) {
    }

    public static void j(Context context, String value) {
    }

    public static class a_2 {
    }
}
