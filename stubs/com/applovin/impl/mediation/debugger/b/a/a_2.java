package com.applovin.impl.mediation.debugger.b.a;

/** Stand-in for an ad-unit type of the AppLovin SDK's mediation debugger. */
public class a_2 {
}
