/*
 * Collects device, locale, app, screen and network facts once, in the field initializers and the
 * constructor, mostly through DeviceUtils, and turns them into a flat JSON object with toJson.
 * Values that need no context (model, brand, OS release, API level, time zone, user agent) are
 * always read. Values that need a context fall back to "", 0, or a density of 1 when the context
 * is null. Every field is final, so toJson reports the state at construction time: a rotation or a
 * network change afterwards is not reflected.
 */
package com.mbridge.msdk.foundation.tools;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** The device as the ad pages see it: a snapshot taken at construction, as JSON. */
public final class DeviceInfo {
    private final String model = DeviceUtils.getModel();
    private final String brand = DeviceUtils.getBrand();
    private final String osVersion = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    private final int apiLevel = Build.VERSION.SDK_INT;
    private final String language;
    private final String timeZone = DeviceUtils.getTimeZone();
    private final String userAgent = DeviceUtils.getUserAgent();
    private final String packageName;
    private final String appVersion;
    private final int screenWidth;
    private final int screenHeight;
    private final int orientation;
    private final float density;
    private final String networkType;

    public DeviceInfo(Context context) {
        // Both branches return the default locale's language, because the context overload ignores
        // its argument.
        language = context == null ? DeviceUtils.getLanguage() : DeviceUtils.getLanguage(context);
        packageName = context == null ? "" : DeviceUtils.getPackageName(context);
        appVersion = context == null ? "" : DeviceUtils.getVersionName(context);
        // Besides returning the width, this call refreshes DeviceUtils' stored screen size as a
        // side effect.
        screenWidth = context == null ? 0 : DeviceUtils.getScreenWidth(context);
        screenHeight = context == null ? 0 : DeviceUtils.getScreenHeight(context);
        orientation = context == null ? 0 : DeviceUtils.getOrientation(context);
        density = context == null ? 1f : DeviceUtils.getDisplayDensity(context);
        // The numeric network code becomes a name. 9 gives "wifi" and 0 gives "unknown". A mobile
        // code gives the active network's subtype name, or the code plus "g" (for example "4g")
        // when that name is empty.
        networkType = context == null ? "" : DeviceUtils.getNetworkTypeName(context, DeviceUtils.getNetworkType(context));
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // The platform value is the constant 1 on every call.
        json.put("platform", 1);
        json.put("model", model);
        json.put("brand", brand);
        json.put("os_version", osVersion);
        json.put("api_level", apiLevel);
        json.put("language", language);
        json.put("timezone", timeZone);
        json.put("ua", userAgent);
        json.put("package_name", packageName);
        json.put("app_version", appVersion);
        json.put("screen_width", screenWidth);
        json.put("screen_height", screenHeight);
        json.put("orientation", orientation);
        // Widens the float to double for JSONObject.put, so 2.75f is stored as 2.75.
        json.put("density", (double) density);
        json.put("network_type", networkType);
        return json;
    }
}
