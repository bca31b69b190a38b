/*
 * Gathers device facts from Build, TimeZone and the core SDK's device info. getNetworkType reads
 * the active network through ConnectivityManager and turns it into a generation code with
 * mapNetworkType; getNetworkTypeName turns such a code into a label.
 */
package com.anythink.expressad.foundation.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.anythink.core.common.config.SdkManager;
import com.anythink.expressad.foundation.core.FoundationConfig;

import java.util.TimeZone;

/**
 * Device facts for the express ads: OS, model, time zone, ad-tracking limit and the network type as a
 * generation (0 none/unknown, 2, 3, 4, 5 for mobile, 9 for wifi).
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** 1 when the user limits ad tracking, else 0. */
    public static int getLimitFlag() {
        // The limit flag comes from the core SDK's device info.
        return com.anythink.core.common.device.DeviceInfo.isLimitAdTracking() ? 1 : 0;
    }

    /** Generation of a {@link TelephonyManager} network type. */
    public static int mapNetworkType(int telephonyType) {
        // Groups the telephony radio types by generation; LTE, for example, gives 4.
        switch (telephonyType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            // Any type not listed, such as an unknown type or one added later, gives 0.
            default:
                return 0;
        }
    }

    /** The current network's type (see the class comment). */
    @SuppressWarnings("deprecation")
    public static int getNetworkType() {
        Context context = SdkManager.getInstance().getAppContext();
        // With no context, or with the config flag off, it returns 0 without touching the system
        // service.
        if (context == null || !FoundationConfig.networkCheckEnabled) {
            return 0;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // No active network, or one that is not connected, counts as 0.
            if (info == null || !info.isConnected()) {
                return 0;
            }
            // Wifi is checked first, because the subtype is only mapped for mobile networks.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 9;
            }
            // For a mobile network the subtype is the telephony type, so an LTE connection gives
            // 4.
            return mapNetworkType(info.getSubtype());
        } catch (Throwable e) {
            return 0;
        }
    }

    public static String getNetworkTypeName(Context context, int type) {
        switch (type) {
            case 9:
                return "wifi";
            case 2:
            case 3:
            case 4:
            case 5:
                // A generation becomes its label: 4 gives "4g".
                return type + "g";
            default:
                // 0 and any other code give "unknown".
                return "unknown";
        }
    }
}
