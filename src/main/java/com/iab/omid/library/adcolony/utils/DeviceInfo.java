/*
 * Gathers the device name, the API level and a decoded platform string and puts them under decoded
 * keys in a new JSONObject. Each put goes through JsonUtils2.putValue, so a failing put is logged
 * and the other fields are still returned.
 */
package com.iab.omid.library.adcolony.utils;

import android.os.Build;
import android.support.v4.media.j;

import org.json.JSONObject;

public final class DeviceInfo {
    /**
     * The manufacturer goes through j.l with the builder before the model is appended.
     */
    public static String getDeviceName() {
        StringBuilder sb = new StringBuilder();
        j.l(sb, Build.MANUFACTURER, "", "");
        sb.append(Build.MODEL);
        return sb.toString();
    }

    public static String getOsVersion() {
        // The API level is given as decimal text, so 33 becomes "33".
        return Integer.toString(Build.VERSION.SDK_INT);
    }

    public static String getPlatform() {
        return codec.StringDecoder.decode("", "");
    }

    public static JSONObject getDeviceInfoJson() {
        JSONObject json = new JSONObject();
        JsonUtils2.putValue(json, codec.StringDecoder.decode("", ""), getDeviceName());
        JsonUtils2.putValue(json, codec.StringDecoder.decode("", ""), getOsVersion());
        JsonUtils2.putValue(json, codec.StringDecoder.decode("", ""), getPlatform());
        return json;
    }
}
