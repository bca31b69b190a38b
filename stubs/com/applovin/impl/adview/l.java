package com.applovin.impl.adview;

import androidx.browser.customtabs.CustomTabsSession;

import java.util.List;

/** Stand-in for a class of the AppLovin SDK's ad views (plain: no ad logic). */
public class l {
    public static void a(l owner, com.applovin.impl.sdk.ad.e_2 ad, CustomTabsSession session) {
    }

    public static void d(l owner, List urls, CustomTabsSession session) {
    }
}
