package com.applovin.impl.sdk;

import android.view.InputEvent;

import java.util.List;

/** Stand-in for a class of the AppLovin SDK (plain: no ad logic). */
public class aa_2 {
    public static void a(aa_2 owner, String value) {
    }

    public static void c(aa_2 owner, List items, InputEvent event) {
    }
}
