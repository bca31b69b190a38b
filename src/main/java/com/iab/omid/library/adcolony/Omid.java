package com.iab.omid.library.adcolony;

import android.content.Context;

import com.iab.omid.library.adcolony.utils.AdSessionValidator;
import com.iab.omid.library.adcolony.utils.JsonUtils2;

/** Activation: the display metrics, the device category and the output-device receiver of this copy are set up once. */
public final class Omid {
    private static boolean active;

    public static void activate(Context context) {
        AdSessionValidator.checkNotNull(context, "Application Context cannot be null");
        if (active) {
            return;
        }
        active = true;
        JsonUtils2.updateDisplay(context);
    }

    public static boolean isActive() {
        return active;
    }
}
