package com.applovin.impl.adview;

import android.content.Context;

/** Stand-in for a class of the AppLovin SDK's ad views (plain: no ad logic). */
public class s {
    public static void d(s owner, Context context) {
    }
}
