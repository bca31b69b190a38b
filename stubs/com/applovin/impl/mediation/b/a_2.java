package com.applovin.impl.mediation.b;

/** Stand-in for a mediated-ad type of the AppLovin SDK. */
public class a_2 {
}
