package com.applovin.mediation.nativeAds.adPlacer;

import java.util.Collection;

/** Stand-in for the AppLovin SDK's ad placer (plain: no ad logic). */
public class MaxAdPlacer {
    public static void c(MaxAdPlacer placer, int position, Collection positions) {
    }
}
