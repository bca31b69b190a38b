package com.applovin.impl.mediation.debugger;

/** Stand-in for the AppLovin SDK's mediation debugger (plain: it shows nothing). */
public class b_2 {
    public void showMediationDebugger() {
    }
}
