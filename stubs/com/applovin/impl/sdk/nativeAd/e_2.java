package com.applovin.impl.sdk.nativeAd;

/** Stand-in for a native-ad class of the AppLovin SDK (plain: no ad logic). */
public class e_2 {
    public static void c(e_2 owner, AppLovinNativeAdImpl ad) {
    }
}
