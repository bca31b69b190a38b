package com.anythink.expressad.foundation.core;

import com.anythink.expressad.config.ConfigHolder;

/** Settings of the express SDK for the app; init loads the campaign config. */
public final class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public final void init() {
        ConfigHolder.init();
        FoundationConfig.getInstance().init();
    }
}
