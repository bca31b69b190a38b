/*
 * Converts view and screen measurements from pixels to dp and writes them into JSONObjects under
 * fixed keys, along with tree-walk results and device status. It also compares two such objects
 * for equivalence. density starts from system resources; init replaces it with the context's
 * density and captures a WindowManager, and without init the screen size is 0 by 0. Each writer
 * catches JSONException and logs or prints it, so an object can be left with only the entries
 * written before a failure.
 */
package com.iab.omid.library.vungle.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iab.omid.library.vungle.adsession.OutputDeviceStatus;
import com.iab.omid.library.vungle.internal.ViewState;
import com.iab.omid.library.vungle.walking.TreeWalker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils2 {
    /**
     * Shared by every pxToDp call; init overwrites it with the context's density.
     */
    public static float density = Resources.getSystem().getDisplayMetrics().density;
    private static String[] numericKeys = new String[]{codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "")};
    private static WindowManager windowManager;

    /**
     * Divides without rounding: with density 2.0, 300 px becomes 150.0 dp and 301 px becomes 150.5
     * dp.
     */
    public static float pxToDp(int pixels) {
        return pixels / density;
    }

    /**
     * Reads the full display size through getRealSize and converts both sides to dp; if init never
     * captured a WindowManager, both stay 0.
     */
    private static ScreenDimensions getScreenDimensions(JSONObject json) {
        float rawWidthDp = 0;
        float rawHeightDp1 = 0;
        if (windowManager != null) {
            Point point = new Point(0, 0);
            windowManager.getDefaultDisplay().getRealSize(point);
            rawWidthDp = pxToDp(point.x);
            rawHeightDp1 = pxToDp(point.y);
        }

        ScreenDimensions dimensions = new ScreenDimensions(rawWidthDp, rawHeightDp1);
        return dimensions;
    }


    /**
     * Each of the four values is converted to dp separately, and a JSONException stops at the
     * failing put.
     */
    public static JSONObject createRectJson(int x, int y, int width,
                                            int height) {

        JSONObject rectJson = new JSONObject();
        try {
            rectJson.put(codec.StringDecoder.decode("", ""), JsonUtils2.pxToDp(x));
            rectJson.put(codec.StringDecoder.decode("", ""), JsonUtils2.pxToDp(y));
            rectJson.put(codec.StringDecoder.decode("", ""), JsonUtils2.pxToDp(width));
            rectJson.put(codec.StringDecoder.decode("", ""), JsonUtils2.pxToDp(height));
        } catch (JSONException e) {
            Logger2.logError(codec.StringDecoder.decode("", ""), e);
        }
        return rectJson;
    }

    /**
     * A null context leaves both density and windowManager unchanged; addScreenSize reports real
     * sizes only after this runs with a context.
     */
    public static void init(Context context) {
        if (context != null) {
            density = context.getResources().getDisplayMetrics().density;
            windowManager = (WindowManager) context.getSystemService(codec.StringDecoder.decode("", ""));
        }
    }

    public static void addOutputDeviceStatus(JSONObject resultObject, OutputDeviceStatus outputDeviceStatus) {
        // Only OutputDeviceStatus.NOT_DETECTED yields true; every other status writes false.
        boolean notDetected = JsonUtils2.isNotDetected(outputDeviceStatus);
        try {
            resultObject.put(codec.StringDecoder.decode("", ""), notDetected);
        } catch (JSONException e) {
            Logger2.logError(codec.StringDecoder.decode("", ""), e);
        }
    }

    /**
     * Copies each node string into a new array, then writes it together with the root view state's
     * window, visibility and location values.
     */
    public static void addTreeWalkData(JSONObject domState, TreeWalker.TreeWalkResult treeWalkResult) {
        ViewState rootViewState = treeWalkResult.getViewState();
        JSONArray nodesTree = new JSONArray();
        for (String nodeString : treeWalkResult.getNodes()) {
            nodesTree.put(nodeString);
        }

        try {
            domState.put(codec.StringDecoder.decode("", ""), nodesTree);
            domState.put(codec.StringDecoder.decode("", ""), rootViewState.getWindowState());
            domState.put(codec.StringDecoder.decode("", ""), rootViewState.getVisibilityState());
            domState.put(codec.StringDecoder.decode("", ""), rootViewState.getLocationState());
        } catch (JSONException e) {
            Logger2.logError(codec.StringDecoder.decode("", ""), e);
        }
    }

    public static void addBoolean(JSONObject info, Boolean flag) {
        try {
            info.put(codec.StringDecoder.decode("", ""), flag);
        } catch (JSONException e) {
            Logger2.logError(codec.StringDecoder.decode("", ""), e);
        }
    }

    public static void addStringValue(JSONObject resultData, String value) {
        try {
            resultData.put(codec.StringDecoder.decode("", ""), value);
        } catch (JSONException e) {
            Logger2.logError(codec.StringDecoder.decode("", ""), e);
        }
    }

    public static void addValue(JSONObject info, String key, Object value) {
        try {
            info.put(key, value);
        } catch (NullPointerException | JSONException e) {
            Logger2.logError(codec.StringDecoder.decode("", "") + key + codec.StringDecoder.decode("", ""), e);
        }
    }

    /**
     * Reuses the array already stored under the key, or first stores a new empty one, so repeated
     * calls add entries in order. A non-array value under that key is replaced.
     */
    public static void appendToArray(JSONObject info, JSONObject data) {
        try {
            JSONArray informationArray = info.optJSONArray(codec.StringDecoder.decode("", ""));

            if (informationArray == null) {
                informationArray = new JSONArray();
                info.put(codec.StringDecoder.decode("", ""), informationArray);
            }

            informationArray.put(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private static boolean isNotDetected(OutputDeviceStatus outputDeviceStatus) {
        switch (outputDeviceStatus) {
            case NOT_DETECTED:
                return true;
            default:
                return false;
        }
    }

    /**
     * Two null arrays count as equal and a single null as unequal; only lengths are compared.
     */
    private static boolean areArraysSameLength(JSONArray expectedArray, JSONArray actualArray) {
        if (expectedArray == null && actualArray == null) {
            return true;
        }

        if (expectedArray == null || actualArray == null) {
            return false;
        }

        return (expectedArray.length() == actualArray.length());
    }


    public static void addScreenSize(JSONObject json) {
        ScreenDimensions screenDimensions = getScreenDimensions(json);
        try {
            json.put(codec.StringDecoder.decode("", ""), screenDimensions.width);
            json.put(codec.StringDecoder.decode("", ""), screenDimensions.height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void addStringField(JSONObject information, String version) {
        try {
            information.put(codec.StringDecoder.decode("", ""), version);
        } catch (JSONException e) {
            Logger2.logError(codec.StringDecoder.decode("", ""), e);
        }
    }

    private static boolean areArraysEqual(JSONObject expectedJson, JSONObject actualJson) {
        JSONArray expectedArray = expectedJson.optJSONArray(codec.StringDecoder.decode("", ""));
        JSONArray actualArray = actualJson.optJSONArray(codec.StringDecoder.decode("", ""));

        if (expectedArray == null && actualArray == null) {
            return true;
        }

        // Past this check both arrays are non-null. Element pairs are compared with
        // areJsonEquivalent, where optJSONObject gives null for non-object elements, and two nulls
        // count as equal.
        if (!areArraysSameLength(expectedArray, actualArray)) {
            return false;
        }

        for (int i = 0; i < expectedArray.length(); i++) {
            if (!areJsonEquivalent(expectedArray.optJSONObject(i), actualArray.optJSONObject(i)))
                return false;
        }

        return true;
    }

    private static boolean areStringArraysEqual(JSONObject expectedJson, JSONObject actualJson) {
        JSONArray expectedArray = expectedJson.optJSONArray(codec.StringDecoder.decode("", ""));
        JSONArray actualArray = actualJson.optJSONArray(codec.StringDecoder.decode("", ""));

        if (expectedArray == null && actualArray == null) {
            return true;
        }

        if (!areArraysSameLength(expectedArray, actualArray)) {
            return false;
        }

        for (int i = 0; i < expectedArray.length(); i++) {
            // Elements are compared by their string form, so 1 and "1" compare equal.
            String str1 = expectedArray.optString(i, "");
            String str2 = actualArray.optString(i, "");
            if (!str1.equals(str2)) return false;
        }

        return true;
    }

    private static boolean areBooleansEqual(JSONObject expectedJson, JSONObject actualJson) {
        // optBoolean returns false for a missing key, so a missing flag equals an explicit false.
        Boolean expectedFlag = expectedJson.optBoolean(codec.StringDecoder.decode("", ""));
        boolean actualFlag = actualJson.optBoolean(codec.StringDecoder.decode("", ""));
        return expectedFlag.equals(actualFlag);
    }

    private static boolean areFlagsEqual(JSONObject expectedJson, JSONObject actualJson) {
        Boolean expectedFlag = expectedJson.optBoolean(codec.StringDecoder.decode("", ""));
        boolean actualFlag = actualJson.optBoolean(codec.StringDecoder.decode("", ""));
        return expectedFlag.equals(actualFlag);
    }

    private static boolean areNumbersEqual(JSONObject expectedJson, JSONObject actualJson) {
        // optDouble yields NaN for a missing or non-numeric value, and NaN never equals itself, so
        // both objects must hold all four numeric keys to match. 10 and 10.0 compare equal.
        for (String numericKey : numericKeys) {
            double number1 = expectedJson.optDouble(numericKey);
            double number2 = actualJson.optDouble(numericKey);

            if (number1 != number2)
                return false;
        }
        return true;
    }

    private static boolean areStringsEqual(JSONObject expectedJson, JSONObject actualJson) {
        // A missing key reads as an empty string, so an absent value and "" compare equal.
        String s1 = expectedJson.optString(codec.StringDecoder.decode("", ""), "");
        String s2 = actualJson.optString(codec.StringDecoder.decode("", ""), "");
        return s1.equals(s2);
    }


    /**
     * Returns false at the first check that differs. The null checks also serve the recursive
     * calls from areArraysEqual, which can pass null. Keys that no check reads are ignored.
     */
    public static boolean areJsonEquivalent(@NonNull JSONObject expectedJson, @Nullable JSONObject actualJson) {
        if (expectedJson == null && actualJson == null) {
            return true;
        }
        if (expectedJson == null || actualJson == null) {
            return false;
        }

        if (!areNumbersEqual(expectedJson, actualJson))
            return false;

        if (!areStringsEqual(expectedJson, actualJson))
            return false;

        if (!areFlagsEqual(expectedJson, actualJson))
            return false;

        if (!areBooleansEqual(expectedJson, actualJson))
            return false;

        if (!areStringArraysEqual(expectedJson, actualJson))
            return false;

        if (!areArraysEqual(expectedJson, actualJson))
            return false;

        return true;
    }


    /**
     * Holds width and height in dp; the constructor takes width first.
     */
    public static class ScreenDimensions {
        public final float height;
        public final float width;

        public ScreenDimensions(float width, float height) {
            this.width = width;
            this.height = height;
        }

    }
}
