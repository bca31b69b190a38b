/*
 * Each method has an empty body and never calls its listener, unlike the AppLovin SDK's helper.
 */
package com.applovin.impl.sdk.utils;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.impl.sdk.AppLovinError;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdLoadListener;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinBidTokenCollectionListener;
import com.applovin.sdk.AppLovinPostbackListener;

/** Stand-in for the AppLovin SDK's listener-notifying helper (plain: no ad logic). */
public class l {
    public static void H(AppLovinBidTokenCollectionListener listener, String token) {
    }

    public static void K(MaxAdReviewListener listener, String creativeId, MaxAd ad) {
    }

    public static void n(AppLovinNativeAdLoadListener listener, AppLovinError error) {
    }

    public static void x(AppLovinAdViewEventListener listener, AppLovinAd ad, AppLovinAdView view) {
    }

    public static void y(AppLovinPostbackListener listener, String url, int code) {
    }
}
