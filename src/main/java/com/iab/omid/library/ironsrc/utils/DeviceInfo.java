/*
 * Gathers the device's model, its SDK level and an OS name into one JSON object. toJson calls the
 * three getters in turn and stores each result under its own decoded key through
 * JsonUtils2.putObject, which logs a failed put instead of throwing. The getters keep no state, so
 * they can be called in any order.
 */
package com.iab.omid.library.ironsrc.utils;

import android.os.Build;
import android.support.v4.media.j;

import codec.StringDecoder;

import org.json.JSONObject;

public final class DeviceInfo {

    public static String getDeviceModel() {

        StringBuilder stringBuilder = new StringBuilder();
        j.l(stringBuilder, Build.MANUFACTURER, "", "");
        stringBuilder.append(Build.MODEL);

        return stringBuilder.toString();
    }

    public static String getOsVersion() {
        // Reports the numeric API level as text, e.g. SDK_INT 30 becomes "30".
        return Integer.toString(Build.VERSION.SDK_INT);
    }

    public static String getOsName() {
        return StringDecoder.decode("", "");
    }

    public static JSONObject toJson() {

        JSONObject jsonObject = new JSONObject();

        String deviceModel = getDeviceModel();
        JsonUtils2.putObject(jsonObject, StringDecoder.decode("", ""), deviceModel);

        String osVersion = getOsVersion();
        JsonUtils2.putObject(jsonObject, StringDecoder.decode("", ""), osVersion);

        String osName = getOsName();
        JsonUtils2.putObject(jsonObject, StringDecoder.decode("", ""), osName);

        return jsonObject;
    }
}
