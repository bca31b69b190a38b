package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinSdk;

/** Stand-in for the AppLovin SDK's core object (plain: no ad logic). */
public class n {
    public static void a(n sdk, AppLovinSdk.SdkInitializationListener listener) {
    }

    public static void i(n sdk, AppLovinSdk.SdkInitializationListener listener) {
    }
}
