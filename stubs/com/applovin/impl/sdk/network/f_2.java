package com.applovin.impl.sdk.network;

import com.applovin.sdk.AppLovinPostbackListener;

/** Stand-in for a network class of the AppLovin SDK (plain: no ad logic, no request). */
public class f_2 {
    public static void a(f_2 owner, h request, AppLovinPostbackListener listener) {
    }

    public static void e(f_2 owner) {
    }
}
