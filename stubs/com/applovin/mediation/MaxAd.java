package com.applovin.mediation;

/** Stand-in for the AppLovin SDK's mediated ad. */
public interface MaxAd {
}
