package com.anythink.expressad.config.manager;

import com.anythink.expressad.config.ConfigHolder;

/** Keeps the express campaign config loaded once the SDK has loaded an offer. */
public final class ExpressConfigManager {
    private static volatile ExpressConfigManager instance;

    private ExpressConfigManager() {
        ConfigHolder.init();
    }

    public static ExpressConfigManager getInstance() {
        if (instance == null) {
            synchronized (ExpressConfigManager.class) {
                if (instance == null) {
                    instance = new ExpressConfigManager();
                }
            }
        }
        return instance;
    }
}
