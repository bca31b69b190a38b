package com.anythink.expressad.foundation.net.http.config;

import android.text.TextUtils;

import com.anythink.expressad.out.ExpressSettings;

/** The express ad server the SDK talks to: the base url its starting offer gave. */
public final class HostConfig {
    private static final HostConfig INSTANCE = new HostConfig();
    public String baseUrl = "";

    public static HostConfig getInstance() {
        if (!TextUtils.isEmpty(ExpressSettings.baseUrl)) {
            INSTANCE.baseUrl = ExpressSettings.baseUrl;
        }
        return INSTANCE;
    }
}
