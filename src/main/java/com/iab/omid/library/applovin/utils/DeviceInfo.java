/*
 * Builds a device description from the manufacturer, Build.MODEL, an OS name and the API level,
 * each as a string. toJson calls each getter once and stores the three results in one new
 * JSONObject under fixed keys through JsonUtils2.addValue.
 */
package com.iab.omid.library.applovin.utils;

import android.os.Build;
import android.support.v4.media.j;

import org.json.JSONObject;

import strings.StringDecoder;

public final class DeviceInfo {

    public static String getDeviceModel() {
        StringBuilder sb = new StringBuilder();
        // The builder is passed to j.l with the manufacturer first, so whatever that call writes
        // comes before Build.MODEL.
        j.l(sb, android.os.Build.MANUFACTURER, "", "");
        sb.append(Build.MODEL);
        return sb.toString();
    }

    public static String getOsName() {
        return StringDecoder.decode("", "");
    }

    public static String getSdkVersion() {
        return Integer.toString(Build.VERSION.SDK_INT);
    }

    public static JSONObject toJson() {
        JSONObject json = new JSONObject();
        String deviceModel = getDeviceModel();
        JsonUtils2.addValue(json, StringDecoder.decode("", ""), deviceModel);
        String sdkVersion = getSdkVersion();
        JsonUtils2.addValue(json, StringDecoder.decode("", ""), sdkVersion);
        String osName = getOsName();
        JsonUtils2.addValue(json, StringDecoder.decode("", ""), osName);
        return json;
    }

}
