package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinAdLoadListener;

/** Stand-in for the AppLovin SDK's ad service (plain: no ad logic). */
public class AppLovinAdServiceImpl {
    public static void b(AppLovinAdServiceImpl service, AppLovinError error, AppLovinAdLoadListener listener) {
    }
}
