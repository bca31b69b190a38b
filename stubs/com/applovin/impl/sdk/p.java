package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinBidTokenCollectionListener;

/** Stand-in for a class of the AppLovin SDK (plain: no ad logic). */
public class p {
    public static void a(p owner, AppLovinBidTokenCollectionListener listener) {
    }
}
