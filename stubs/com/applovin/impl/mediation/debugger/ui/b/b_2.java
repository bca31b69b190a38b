package com.applovin.impl.mediation.debugger.ui.b;

/** Stand-in for a list adapter of the AppLovin SDK's mediation debugger (plain: it lists nothing). */
public class b_2 {
    public void notifyDataSetChanged() {
    }
}
