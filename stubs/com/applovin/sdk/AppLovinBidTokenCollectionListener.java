package com.applovin.sdk;

/** Stand-in for the AppLovin SDK's bid-token listener. */
public interface AppLovinBidTokenCollectionListener {
}
