package com.applovin.sdk;

/** Stand-in for the AppLovin SDK's postback listener. */
public interface AppLovinPostbackListener {
}
