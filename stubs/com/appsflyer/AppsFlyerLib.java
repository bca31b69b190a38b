package com.appsflyer;

import android.content.Context;

import java.util.Map;

/** Stand-in for the AppsFlyer SDK's entry (plain: no attribution service behind it, so events go nowhere). */
public final class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }
}
