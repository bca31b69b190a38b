package com.applovin.impl.mediation;

/** Stand-in for a class of the AppLovin SDK's mediation: only the nested type that callers name. */
public class d_2 {
    public static class a_2 {
    }
}
