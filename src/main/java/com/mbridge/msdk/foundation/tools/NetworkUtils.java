/*
 * Converts the device's network facts into text for request parameters. Each method delegates to
 * DeviceUtils, and the three network methods first ask it for the current network type, then
 * either print that type or pass it back in to get a description or a name. The class keeps no
 * state.
 */
package com.mbridge.msdk.foundation.tools;

import android.content.Context;

/** Network facts as request parameters (strings). */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static String getConnectionType(Context context) {
        return String.valueOf(DeviceUtils.getNetworkType(context));
    }

    public static String getConnectionInfo(Context context) {
        return DeviceUtils.getNetworkInfo(context, DeviceUtils.getNetworkType(context));
    }

    public static String getNetworkInfo(Context context) {
        return DeviceUtils.getNetworkTypeName(context, DeviceUtils.getNetworkType(context));
    }

    public static String getOperatorName(Context context) {
        return DeviceUtils.getCarrierName(context);
    }

    public static String getIdentifier(Context context) {
        return DeviceUtils.getAndroidId(context);
    }
}
