package com.applovin.impl.sdk.network;

/** Stand-in for a request type of the AppLovin SDK. */
public class h {
}
