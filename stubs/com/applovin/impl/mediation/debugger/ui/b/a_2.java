package com.applovin.impl.mediation.debugger.ui.b;

import android.content.Context;

/** Stand-in for a screen helper of the AppLovin SDK's mediation debugger (plain: no ad logic). */
public class a_2 {
    public static void b(a_2 owner, Context context) {
    }
}
