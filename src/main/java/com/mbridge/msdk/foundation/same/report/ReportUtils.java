/*
 * Builds the shared report fields as a JSONObject on each call: app id, platform 1, OS version,
 * brand and model. When the SDK context exists it also adds package name, app version name and
 * network type. ReportRequest merges these fields into every post.
 */
package com.mbridge.msdk.foundation.same.report;

import android.content.Context;
import android.os.Build;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.tools.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** The fields every report carries, and the headers of the report uploads. */
public final class ReportUtils {
    private ReportUtils() {
    }

    public static JSONObject getBaseParams() {
        JSONObject o = new JSONObject();
        Context c = SdkController.getInstance().getContext();
        // A put that throws ends filling early, and the fields added before it are kept.
        try {
            // A null app id is sent as an empty string, so the field is always there.
            o.put("app_id", SdkController.getInstance().getAppId() == null ? "" : SdkController.getInstance().getAppId());
            o.put("platform", 1);
            o.put("os_version", Build.VERSION.RELEASE);
            o.put("brand", DeviceUtils.getBrand());
            o.put("model", DeviceUtils.getModel());
            // Without a context only the app and device fields are sent.
            if (c != null) {
                o.put("package_name", c.getPackageName());
                o.put("app_version_name", DeviceUtils.getVersionName(c));
                o.put("network_type", DeviceUtils.getNetworkType(c));
            }
        } catch (Exception ignored) {
        }
        return o;
    }

    public static Map<String, String> getDefaultHeaders() {
        Map<String, String> h = new HashMap<>();
        // Matches the URL-encoded form bodies of the report posts.
        h.put("Content-Type", "application/x-www-form-urlencoded");
        return h;
    }
}
