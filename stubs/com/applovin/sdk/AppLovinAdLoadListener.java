package com.applovin.sdk;

/** Stand-in for the AppLovin SDK's ad-load listener. */
public interface AppLovinAdLoadListener {
}
