package com.applovin.adview;

/** Stand-in for the AppLovin SDK's full-screen ad screen (plain: no ad logic). */
public class AppLovinFullscreenActivity {
    public static void a(AppLovinFullscreenActivity activity) {
    }
}
