/*
 * Answers whether a shake can be offered. It asks the SDK's application context for the sensor
 * service and checks for a default accelerometer. A missing context or service yields false, and
 * nothing is cached, so each call checks the device again.
 */
package com.anythink.expressad.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.anythink.core.common.config.SdkManager;

/** Whether express ads may ask for a shake: the device has an accelerometer. */
public final class ShakeManager {
    private static final ShakeManager INSTANCE = new ShakeManager();

    public static ShakeManager getInstance() {
        return INSTANCE;
    }

    public final boolean isShakeEnabled() {
        Context context = SdkManager.getInstance().getAppContext();
        SensorManager manager = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return manager != null && manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }
}
