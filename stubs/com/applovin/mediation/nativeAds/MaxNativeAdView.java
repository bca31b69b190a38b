package com.applovin.mediation.nativeAds;

/** Stand-in for the AppLovin SDK's native-ad view (plain: no ad logic). */
public class MaxNativeAdView {
    public static void c(MaxNativeAdView view) {
    }
}
