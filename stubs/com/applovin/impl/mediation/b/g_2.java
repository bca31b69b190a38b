package com.applovin.impl.mediation.b;

/** Stand-in for a mediation type of the AppLovin SDK: only the nested type that callers name. */
public class g_2 {
    public static class a_2 {
    }
}
