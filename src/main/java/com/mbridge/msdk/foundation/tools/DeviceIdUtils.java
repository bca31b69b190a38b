package com.mbridge.msdk.foundation.tools;

/** The device id the settings request carries (empty until the system has handed it out). */
public final class DeviceIdUtils {
    private DeviceIdUtils() {
    }

    public static String getDeviceId() {
        return DeviceUtils.getAndroidId();
    }
}
