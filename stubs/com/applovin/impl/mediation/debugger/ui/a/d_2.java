package com.applovin.impl.mediation.debugger.ui.a;

import com.applovin.impl.sdk.n;
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;

/** Stand-in for a screen helper of the AppLovin SDK's mediation debugger (plain: no ad logic). */
public class d_2 {
    public static void c(com.applovin.impl.mediation.debugger.b.a.a_2 adUnit, n sdk, MaxDebuggerAdUnitDetailActivity activity) {
    }
}
