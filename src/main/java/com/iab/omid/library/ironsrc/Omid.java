package com.iab.omid.library.ironsrc;

import android.content.Context;

import com.iab.omid.library.ironsrc.utils.JsonUtils2;
import com.iab.omid.library.ironsrc.utils.OutputDeviceMonitor;
import com.iab.omid.library.ironsrc.utils.DeviceCategoryDetector;
import com.iab.omid.library.ironsrc.utils.Validator;

/** Activation: the display metrics, the device category and the output-device receiver of this copy are set up once. */
public final class Omid {
    private static boolean active;

    public static void activate(Context context) {
        Validator.checkNotNull(context, "Application Context cannot be null");
        if (active) {
            return;
        }
        active = true;
        JsonUtils2.initDisplayMetrics(context);
        DeviceCategoryDetector.detectDeviceCategory(context);
        OutputDeviceMonitor.startMonitoring(context);
    }

    public static boolean isActive() {
        return active;
    }
}
