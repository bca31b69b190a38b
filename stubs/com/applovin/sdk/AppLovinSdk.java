package com.applovin.sdk;

/** Stand-in for the AppLovin SDK's entry class: only the nested listener type that callers name. */
public class AppLovinSdk {
    public interface SdkInitializationListener {
    }
}
