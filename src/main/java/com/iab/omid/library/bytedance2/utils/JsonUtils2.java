package com.iab.omid.library.bytedance2.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iab.omid.library.bytedance2.adsession.OutputDeviceStatus;
import com.iab.omid.library.bytedance2.internal.Metrics;
import com.iab.omid.library.bytedance2.walking.WalkingTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils2 {
  public static float density = Resources.getSystem().getDisplayMetrics().density;

  private static WindowManager windowManager;

  private static String numericKeys[] = new String[]{strings.StringDecoder.decode("", ""), strings.StringDecoder.decode("", ""), strings.StringDecoder.decode("", ""), strings.StringDecoder.decode("", "")};

  public static float dpFromPx(int px) {
    return px / density;
  }

  private static ViewportSize getViewportSize(JSONObject obj) {
    float h = 0;
    float w = 0;
    if (windowManager != null) {
      Point point = new Point(0, 0);
      windowManager.getDefaultDisplay().getRealSize(point);
      w = dpFromPx(point.x);
      h = dpFromPx(point.y);
    }
    return new JsonUtils2.ViewportSize(w, h);
  }


  public static class ViewportSize {
    public final float width;
    public final float height;

    public ViewportSize(float width, float height) {
      this.width = width;
      this.height = height;
    }
  }

  /**
   * Rect value in JSON obj
   */
  public static JSONObject rectToJson(int x, int y, int w, int h) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put(strings.StringDecoder.decode("", ""), dpFromPx(x));
      jsonObject.put(strings.StringDecoder.decode("", ""), dpFromPx(y));
      jsonObject.put(strings.StringDecoder.decode("", ""), dpFromPx(w));
      jsonObject.put(strings.StringDecoder.decode("", ""), dpFromPx(h));
    } catch (JSONException e) {
      Logger2.logError(strings.StringDecoder.decode("", ""), e);
    }
    return jsonObject;
  }

  public static void init(Context mContext) {
    if (mContext != null) {
      density = mContext.getResources().getDisplayMetrics().density;
      windowManager = (WindowManager) mContext.getSystemService(strings.StringDecoder.decode("", ""));
    }
  }

  public static void putOutputStatus(JSONObject json, OutputDeviceStatus outputState) {
    boolean notDetected = isNotDetected(outputState);
    try {
      json.put(strings.StringDecoder.decode("", ""), notDetected);
    } catch (JSONException e) {
      Logger2.logError(strings.StringDecoder.decode("", ""), e);
    }
  }

  public static void putSessionState(JSONObject jsonObject, WalkingTracker.SessionSnapshot state) {
    Metrics metric = state.getMetrics();
    JSONArray nextTransitionsArray = new JSONArray();
    for (String page : state.getIds()) {
      nextTransitionsArray.put(page);
    }

    try {
      jsonObject.put(strings.StringDecoder.decode("", ""), nextTransitionsArray);
      jsonObject.put(strings.StringDecoder.decode("", ""), metric.getDetail());
      jsonObject.put(strings.StringDecoder.decode("", ""), metric.getPurpose());
      jsonObject.put(strings.StringDecoder.decode("", ""), metric.getReason());
    } catch (JSONException e) {
      Logger2.logError(strings.StringDecoder.decode("", ""), e);
    }
  }

  /**
   * Puts a boolean value into a JSONObject
   *
   * @param jsonObject A JSONObject into which the boolean is to be put
   * @param bool A boolean to be put into the object
   */
  public static void putBoolean(JSONObject jsonObject, Boolean bool) {
    try {
      jsonObject.put(strings.StringDecoder.decode("", ""), bool);
    } catch (JSONException e) {
      Logger2.logError(strings.StringDecoder.decode("", ""), e);
    }
  }

  /**
   * Puts a string value into a JSONObject
   *
   * @param jsonObject A JSONObject into which the string is to be put
   * @param string A string to be put into the object
   */
  public static void putString(JSONObject jsonObject, String string) {
    try {
      jsonObject.put(strings.StringDecoder.decode("", ""), string);
    } catch (JSONException e) {
      Logger2.logError(strings.StringDecoder.decode("", ""), e);
    }
  }

  /**
   * Puts a value into a JSONObject
   *
   * @param jsonObject A JSONObject into which the value is to be put
   * @param name The string representing the name of the json field
   * @param object A Object to be put into the object
   */
  public static void putValue(JSONObject jsonObject, String name, Object object) {
    try {
      jsonObject.put(name, object);
    } catch (NullPointerException | JSONException e) {
      Logger2.logError(strings.StringDecoder.decode("", "") + name + strings.StringDecoder.decode("", ""), e);
    }
  }

  /**
   * @param jsonObject A JSONObject holding the array to which arrayObject is added
   */
  public static void addToArray(JSONObject jsonObject, JSONObject arrayObject) {
    try {
      JSONArray jsonArray = jsonObject.optJSONArray(strings.StringDecoder.decode("", ""));
      if (jsonArray == null) {
        jsonArray = new JSONArray();
        jsonObject.put(strings.StringDecoder.decode("", ""), jsonArray);
      }
      jsonArray.put(arrayObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns true when the {@link OutputDeviceStatus} is NOT_DETECTED
   *
   * @param outputDeviceStatus An OutputDeviceStatus
   * @return Returns true when the {@link OutputDeviceStatus} is NOT_DETECTED
   */
  private static boolean isNotDetected(OutputDeviceStatus outputDeviceStatus) {
    switch (outputDeviceStatus) {
      case NOT_DETECTED:
        return true;
      default:
        return false;
    }
  }

  private static boolean arraysSameLength(JSONArray jsonArrayA, JSONArray jsonArrayB) {
    if (jsonArrayA == null && jsonArrayB == null) {
      return true;
    } else if (jsonArrayA == null || jsonArrayB == null) {
      return false;
    } else {
      return jsonArrayA.length() == jsonArrayB.length();
    }
  }

  public static void putViewport(JSONObject obj) {
    JsonUtils2.ViewportSize viewport = getViewportSize(obj);
    try {
      obj.put(strings.StringDecoder.decode("", ""), viewport.width);
      obj.put(strings.StringDecoder.decode("", ""), viewport.height);
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  public static void putFieldString(JSONObject jsonObject, String value) {
    try {
      jsonObject.put(strings.StringDecoder.decode("", ""), value);
    } catch (JSONException e) {
      Logger2.logError(strings.StringDecoder.decode("", ""), e);
    }
  }

  private static boolean areJsonObjectArraysEqual(JSONObject json1, JSONObject json2) {
    JSONArray arrayA = json1.optJSONArray(strings.StringDecoder.decode("", ""));
    JSONArray arrayB = json2.optJSONArray(strings.StringDecoder.decode("", ""));
    if (arrayA == null && arrayB == null) {
      return true;
    }
    if (!arraysSameLength(arrayA, arrayB)) {
      return false;
    }
    for (int i = 0; i < arrayA.length(); i++) {
      JSONObject objA = arrayA.optJSONObject(i);
      JSONObject objB = arrayB.optJSONObject(i);
      if (!areJsonEqual(objA, objB)) {
        return false;
      }
    }
    return true;
  }

  private static boolean areStringArraysEqual(JSONObject json1, JSONObject json2) {
    JSONArray arrayA = json1.optJSONArray(strings.StringDecoder.decode("", ""));
    JSONArray arrayB = json2.optJSONArray(strings.StringDecoder.decode("", ""));
    if (arrayA == null && arrayB == null) {
      return true;
    }
    if (!arraysSameLength(arrayA, arrayB)) {
      return false;
    }
    for (int i = 0; i < arrayA.length(); i++) {
      String strA = arrayA.optString(i, "");
      String strB = arrayB.optString(i, "");
      if (!strA.equals(strB)) {
        return false;
      }
    }
    return true;
  }

  private static boolean areBooleansEqual(JSONObject json1, JSONObject json2) {
    Boolean boolVal1 = json1.optBoolean(strings.StringDecoder.decode("", ""));
    Boolean boolVal2 = json2.optBoolean(strings.StringDecoder.decode("", ""));
    return boolVal1.equals(boolVal2);
  }

  private static boolean areFlagsEqual(JSONObject json1, JSONObject json2) {
    Boolean boolVal1 = json1.optBoolean(strings.StringDecoder.decode("", ""));
    Boolean boolVal2 = json2.optBoolean(strings.StringDecoder.decode("", ""));
    return boolVal1.equals(boolVal2);
  }

  private static boolean areNumbersEqual(JSONObject json1, JSONObject json2) {
    for (String numericKey : numericKeys) {
      double doubleA = json1.optDouble(numericKey);
      double doubleB = json2.optDouble(numericKey);

      if (doubleA != doubleB) {
        return false;
      }
    }
    return true;
  }

  private static boolean areStringsEqual(JSONObject json1, JSONObject json2) {
    String stringA = json1.optString(strings.StringDecoder.decode("", ""), "");
    String stringB = json2.optString(strings.StringDecoder.decode("", ""), "");
    return stringA.equals(stringB);
  }

  /**
   * This function checks if json1 is equal to json2.
   *
   * @param json1 This is the first json argument used in the equality test
   * @param json2 This is the second json argument used in the equality test
   * @return This boolean will be true if json1 and json2 are equal, and will be false otherwise
   */
  public static boolean areJsonEqual(@NonNull JSONObject json1, @Nullable JSONObject json2) {
    if (json1 == null && json2 == null) {
      return true;
    } else if (json1 == null || json2 == null) {
      return false;
    } else {
      return areNumbersEqual(json1, json2) && areStringsEqual(json1, json2) && areFlagsEqual(json1, json2) && areBooleansEqual(json1, json2) && areStringArraysEqual(json1, json2) && areJsonObjectArraysEqual(json1, json2);
    }
  }
}
