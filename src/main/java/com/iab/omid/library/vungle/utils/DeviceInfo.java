/*
 * Collects device identity into a JSONObject: a name built from manufacturer and model, the SDK
 * level as the OS version, and a fixed platform name, each written through JsonUtils2.addValue.
 */
package com.iab.omid.library.vungle.utils;

import android.os.Build;
import android.support.v4.media.j;

import org.json.JSONObject;

public final class DeviceInfo {
    public static String getDeviceName() {
        StringBuilder deviceModel = new StringBuilder();
        j.l(deviceModel, Build.MANUFACTURER, "", "");
        deviceModel.append(Build.MODEL);
        return deviceModel.toString();
    }

    public static String getPlatformName() {
        return codec.StringDecoder.decode("", "");
    }

    /**
     * Gives the numeric API level, for example "30", not the release name.
     */
    public static String getOsVersion() {
        return Integer.toString(Build.VERSION.SDK_INT);
    }


    public static JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        String deviceModel = getDeviceName();
        JsonUtils2.addValue(json, codec.StringDecoder.decode("", ""), deviceModel);
        String osVersion = getOsVersion();
        JsonUtils2.addValue(json, codec.StringDecoder.decode("", ""), osVersion);
        String platform = getPlatformName();
        JsonUtils2.addValue(json, codec.StringDecoder.decode("", ""), platform);
        return json;
    }

}
