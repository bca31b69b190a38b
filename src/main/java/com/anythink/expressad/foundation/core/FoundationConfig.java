package com.anythink.expressad.foundation.core;

import android.content.Context;
import android.content.pm.PackageManager;

import com.anythink.core.common.config.SdkManager;

/** Switches of the express SDK that depend on the host app. */
public final class FoundationConfig {
    /** Whether the network state may be read (the app holds the permission). */
    public static boolean networkCheckEnabled = true;
    private static final FoundationConfig INSTANCE = new FoundationConfig();

    public static FoundationConfig getInstance() {
        return INSTANCE;
    }

    public final void init() {
        Context context = SdkManager.getInstance().getAppContext();
        if (context != null) {
            networkCheckEnabled = context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }
}
