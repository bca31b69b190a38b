package com.applovin.impl.sdk.ad;

/** Stand-in for an ad type of the AppLovin SDK. */
public class e_2 {
}
