/*
 * Collects device facts from android.os.Build and a decoded constant, and packs them into one
 * JSONObject through JsonUtils2.putKeyValue.
 */
package com.iab.omid.library.tradplus.utils;

import android.os.Build;
import android.support.v4.media.j;

import org.json.JSONObject;

public final class DeviceInfo {

    public static String getDeviceName() {
        StringBuilder deviceNameBuilder = new StringBuilder();
        // Build.MANUFACTURER goes through j.l first, and the model is appended afterwards, so the
        // model always ends the returned name.
        j.l(deviceNameBuilder, Build.MANUFACTURER, "", "");
        deviceNameBuilder.append(Build.MODEL);
        return deviceNameBuilder.toString();
    }

    public static String getFixedValue() {
        return codec.StringDecoder.decode("", "");
    }

    public static String getSdkVersion() {
        return Integer.toString(Build.VERSION.SDK_INT);
    }

    public static JSONObject getDeviceInfoJson() {
        JSONObject deviceInfoJson = new JSONObject();
        String deviceName = getDeviceName();
        // Each of the three puts goes through putKeyValue, which logs and swallows a failed put,
        // so one bad entry leaves the other keys in place.
        JsonUtils2.putKeyValue(deviceInfoJson, codec.StringDecoder.decode("", ""), deviceName);
        String sdkVersion = getSdkVersion();
        JsonUtils2.putKeyValue(deviceInfoJson, codec.StringDecoder.decode("", ""), sdkVersion);
        String fixedValue = getFixedValue();
        JsonUtils2.putKeyValue(deviceInfoJson, codec.StringDecoder.decode("", ""), fixedValue);
        return deviceInfoJson;
    }
}
