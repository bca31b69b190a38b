package com.applovin.impl.mediation.ads;

/** Stand-in for a listener type of the AppLovin SDK's ads. */
public class a$a {
}
