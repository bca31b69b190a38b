package com.iab.omid.library.applovin;

import android.content.Context;

import com.iab.omid.library.applovin.utils.JsonUtils2;
import com.iab.omid.library.applovin.utils.OutputDeviceMonitor;
import com.iab.omid.library.applovin.utils.Validator;

/** Activation: the display metrics, the device category and the output-device receiver of this copy are set up once. */
public final class Omid {
    private static boolean active;

    public static void activate(Context context) {
        Validator.checkNotNull(context, "Application Context cannot be null");
        if (active) {
            return;
        }
        active = true;
        JsonUtils2.init(context);
        com.iab.omid.library.applovin.utils.a_2.a(context);
        OutputDeviceMonitor.registerReceiver(context);
    }

    public static boolean isActive() {
        return active;
    }
}
