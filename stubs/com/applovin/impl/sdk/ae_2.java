package com.applovin.impl.sdk;

import android.webkit.WebView;

/** Stand-in for a class of the AppLovin SDK (plain: no ad logic). */
public class ae_2 {
    public static void a(ae_2 owner, WebView view) {
    }

    public static void b(ae_2 owner, String value) {
    }
}
