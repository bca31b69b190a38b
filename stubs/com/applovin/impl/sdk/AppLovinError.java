package com.applovin.impl.sdk;

/** Stand-in for the AppLovin SDK's error type. */
public class AppLovinError {
}
