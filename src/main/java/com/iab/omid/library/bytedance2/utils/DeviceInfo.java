/*
 * Gathers the device model, OS API level and a fixed platform string into one JSONObject. The
 * values are stored through JsonUtils2.putValue, which logs rather than throws when a put fails.
 */
package com.iab.omid.library.bytedance2.utils;

import android.os.Build;
import android.support.v4.media.j;

import org.json.JSONObject;

public final class DeviceInfo {
  public static String getDeviceModel() {
    StringBuilder str = new StringBuilder();
    j.l(str, Build.MANUFACTURER, "", "");
    str.append(Build.MODEL);

    return str.toString();
  }

  public static String getPlatform() {
    return strings.StringDecoder.decode("", "");
  }

  /**
   * The API level becomes its decimal text, for example 33 becomes "33".
   */
  public static String getSdkVersion() {
    return Integer.toString(Build.VERSION.SDK_INT);
  }

  public static JSONObject buildDeviceInfo() {
    JSONObject json = new JSONObject();

    String deviceModel = getDeviceModel();
    JsonUtils2.putValue(json, strings.StringDecoder.decode("", ""), deviceModel);

    String sdkVersion = getSdkVersion();
    JsonUtils2.putValue(json, strings.StringDecoder.decode("", ""), sdkVersion);

    String deviceType = getPlatform();
    JsonUtils2.putValue(json, strings.StringDecoder.decode("", ""), deviceType);

    return json;
  }
}
