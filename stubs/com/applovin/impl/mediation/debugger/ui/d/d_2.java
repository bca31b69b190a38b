package com.applovin.impl.mediation.debugger.ui.d;

/** Stand-in for a list adapter of the AppLovin SDK's mediation debugger (plain: it lists nothing). */
public class d_2 {
    public void notifyDataSetChanged() {
    }
}
