package com.applovin.impl.mediation.b;

/** Stand-in for a mediation type of the AppLovin SDK. */
public class h {
}
