package com.applovin.impl.mediation.ads;

import com.applovin.impl.mediation.d_2;

/** Stand-in for the AppLovin SDK's ad-view implementation (plain: no ad logic). */
public class MaxAdViewImpl {
    public static void k(MaxAdViewImpl view, a$a listener, d_2.a_2 ad) {
    }
}
