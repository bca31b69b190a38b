package com.applovin.adview;

/** Stand-in for the AppLovin SDK's ad view (plain: no ad logic). */
public class AppLovinAdView {
}
