package com.applovin.impl.mediation.d;

import com.applovin.impl.mediation.b.g_2;
import com.applovin.impl.mediation.b.h;

/** Stand-in for a class of the AppLovin SDK's mediation (plain: no ad logic). */
public class b_2 {
    public static void c(b_2 owner, h network, g_2.a_2 result) {
    }
}
