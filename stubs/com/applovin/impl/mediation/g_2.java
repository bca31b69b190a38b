package com.applovin.impl.mediation;

import android.app.Activity;

import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;

/** Stand-in for a class of the AppLovin SDK's mediation (plain: no ad logic). */
public class g_2 {
    public static void d(g_2 owner, MaxAdapterResponseParameters parameters, Activity activity) {
    }

    public static void q(g_2 owner, String value, Runnable next) {
    }

    public static void t(g_2 owner, MaxAdapterResponseParameters parameters, Activity activity) {
    }

    public static void u(g_2 owner, com.applovin.impl.mediation.b.a_2 ad, Activity activity) {
    }
}
