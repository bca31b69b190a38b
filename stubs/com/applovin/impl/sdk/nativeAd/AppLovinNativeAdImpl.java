package com.applovin.impl.sdk.nativeAd;

/** Stand-in for the AppLovin SDK's native ad. */
public class AppLovinNativeAdImpl {
}
