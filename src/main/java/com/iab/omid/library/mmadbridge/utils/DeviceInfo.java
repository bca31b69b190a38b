/*
 * Gathers the device model, the OS level and a fixed platform string, and packs them into one JSON
 * object under three keys.
 */
package com.iab.omid.library.mmadbridge.utils;

import android.os.Build;
import android.support.v4.media.j;

import org.json.JSONObject;

import strings.CGrouper;

public final class DeviceInfo {
    public static String getDeviceModel() {
        StringBuilder builder = new StringBuilder();
        j.l(builder, Build.MANUFACTURER, "", "");
        builder.append(Build.MODEL);
        return builder.toString();
    }

    public static String getPlatform() {
        return CGrouper.decode("", "");
    }

    public static String getOsVersion() {
        // Gives the API level as decimal text; for example, SDK_INT 30 yields "30".
        return Integer.toString(Build.VERSION.SDK_INT);
    }

    public static JSONObject getDeviceInfoJson() {
        JSONObject jSONObject = new JSONObject();
        // putValue logs instead of throwing, so one failed entry leaves the other keys in place.
        JsonUtils2.putValue(jSONObject, CGrouper.decode("", ""), getDeviceModel());
        JsonUtils2.putValue(jSONObject, CGrouper.decode("", ""), getOsVersion());
        JsonUtils2.putValue(jSONObject, CGrouper.decode("", ""), getPlatform());
        return jSONObject;
    }
}
