package com.applovin.impl.sdk.d;

/** Stand-in for a counter helper of the AppLovin SDK: the update steps of a stored count. */
public class g_2 {
    /** One more than the stored count. */
    public static Object a(Long stored) {
        return stored + 1;
    }

    /** The stored count plus the given amount. */
    public static Object b(Long amount, Long stored) {
        return stored + amount;
    }
}
