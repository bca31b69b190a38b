/*
 * Builds and compares JSON snapshots of view, screen and device state, converting pixel values to
 * density-independent units. Two statics are shared: density starts from the system display
 * metrics, and windowManager stays null until initDisplayMetrics gets a non-null Context. That
 * call must therefore come first for the context's density and real screen sizes to apply. The put
 * helpers write fixed decoded keys and log JSON errors instead of throwing. areObjectsEqual
 * compares two objects one field group at a time, recursing into nested object arrays, and stops
 * at the first difference.
 */
package com.iab.omid.library.ironsrc.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import codec.StringDecoder;

import com.iab.omid.library.ironsrc.adsession.OutputDeviceStatus;
import com.iab.omid.library.ironsrc.internal.ViewMetrics;
import com.iab.omid.library.ironsrc.walking.ViewWalker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils2 {

    /**
     * Starts as the system density so pxToDp works before initDisplayMetrics runs;
     * initDisplayMetrics later replaces it with the context's density.
     */
    public static float density = Resources.getSystem().getDisplayMetrics().density;

    /**
     * Stays null until initDisplayMetrics runs; while it is null, getScreenSize yields 0 by 0.
     */
    private static WindowManager windowManager;

    /**
     * Keys that areDoubleValuesEqual compares numerically; each is decoded once, when the class
     * loads.
     */
    private static String[] doubleKeys =
            {
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
            };

    /**
     * The jsonObject argument is not read; with no window manager, both sides stay 0.
     */
    private static ScreenSize getScreenSize(JSONObject jsonObject) {

        float width = 0;
        float height = 0;

        if (windowManager != null) {

            Point point = new Point(0,0);

            // getRealSize fills the point with the full display size in pixels, without
            // subtracting system decorations.
            windowManager.getDefaultDisplay().getRealSize(point);

            // For example, 1080 px at density 2.625 gives about 411.4 dp.
            width = pxToDp(point.x);
            height = pxToDp(point.y);
        }

        return new ScreenSize(width, height);
    }

    /**
     * Each of the four values is divided by density; if a put fails, the partly filled object is
     * still returned.
     */
    public static JSONObject createRectJson(int x, int y, int width, int height) {

        JSONObject retVal = new JSONObject();

        try {
            retVal.put(StringDecoder.decode("", ""), pxToDp(x));
            retVal.put(StringDecoder.decode("", ""), pxToDp(y));
            retVal.put(StringDecoder.decode("", ""), pxToDp(width));
            retVal.put(StringDecoder.decode("", ""), pxToDp(height));
        } catch (JSONException e) {
            DebugLog.logError(StringDecoder.decode("", ""), e);
        }

        return retVal;
    }

    public static float pxToDp(int px) {
        // Uses float division, so 300 px at density 2.0 gives 150.0 rather than a truncated
        // integer.
        return px / density;
    }

    /**
     * A null context leaves both density and windowManager unchanged.
     */
    public static void initDisplayMetrics(Context context) {

        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            density = metrics.density;

            windowManager = (WindowManager)context.getSystemService(StringDecoder.decode("", ""));
        }

    }

    /**
     * Stores true only for NOT_DETECTED; UNKNOWN and every other status store false.
     */
    public static void putOutputDeviceStatus(JSONObject obj, OutputDeviceStatus status) {

        boolean isNotDetected = JsonUtils2.isNotDetected(status);

        try {
            obj.put(StringDecoder.decode("", ""), isNotDetected);

        } catch (JSONException e) {

            String msg = StringDecoder.decode("", "");
            DebugLog.logError(msg, e);
        }
    }

    /**
     * The obstruction strings are copied into a new array in iteration order, and the array is
     * written before the three metrics fields.
     */
    public static void putWalkResult(JSONObject jsonObject, ViewWalker.WalkResult walkResult) {

        ViewMetrics metrics = walkResult.getViewMetrics();

        JSONArray obstructions = new JSONArray();
        for (String friendlyObstruction: walkResult.getObstructions())
            obstructions.put(friendlyObstruction);

        try {
            jsonObject.put(StringDecoder.decode("", ""), obstructions);

            jsonObject.put(StringDecoder.decode("", ""), metrics.getDescription());
            jsonObject.put(StringDecoder.decode("", ""), metrics.getCategory());
            jsonObject.put(StringDecoder.decode("", ""), metrics.getType());

        } catch (JSONException e) {
            DebugLog.logError(StringDecoder.decode("", ""), e);
        }
    }

    public static void putBoolean(JSONObject jsonObject, Boolean bool) {
        try {
            jsonObject.put(StringDecoder.decode("", ""), bool);
        } catch (JSONException e) {
            DebugLog.logError(StringDecoder.decode("", ""), e);
        }
    }

    public static void putString(JSONObject jsonObject, String str) {
        try {
            jsonObject.put(StringDecoder.decode("", ""), str);
        } catch (JSONException e) {
            DebugLog.logError(StringDecoder.decode("", ""), e);
        }
    }

    /**
     * Also catches NullPointerException, so a null jsonObject is logged with the key in the
     * message rather than thrown.
     */
    public static void putObject(JSONObject jsonObject, String prefix, Object json) {
        try {
            jsonObject.put(prefix, json);

        } catch (NullPointerException | JSONException e) {

            DebugLog.logError(StringDecoder.decode("", "") + prefix + StringDecoder.decode("", ""), e);
        }
    }

    /**
     * The first call creates the array under the decoded key, and later calls append to that same
     * array. A non-array value under the key reads as null and is replaced by a new array.
     */
    public static void appendToArray(JSONObject jsonObject, JSONObject item) {
        try {
            JSONArray mOutdatedItems = jsonObject.optJSONArray(StringDecoder.decode("", ""));
            if (mOutdatedItems == null) {
                mOutdatedItems = new JSONArray();
                jsonObject.put(StringDecoder.decode("", ""), mOutdatedItems);
            }

            mOutdatedItems.put(item);

        } catch (JSONException e) {
            // This failure is printed as a stack trace, not passed to DebugLog.
            e.printStackTrace();
        }
    }

    /**
     * A null status throws NullPointerException from the switch.
     */
    private static boolean isNotDetected(OutputDeviceStatus status) {
        switch (status) {
            case NOT_DETECTED : return true;
            default: return false;
        }
    }

    /**
     * Two null arrays count as the same length; exactly one null counts as different.
     */
    private static boolean haveSameLength(JSONArray array1, JSONArray array2) {
        if (array1 == null && array2 == null)
            return true;

        if (array1 == null || array2 == null)
            return false;

        if (array1.length() != array2.length())
            return false;

        return true;
    }

    /**
     * Writes both sizes in dp; these are 0 if initDisplayMetrics has not set a window manager.
     */
    public static void putScreenSize(JSONObject jsonObject) {

        ScreenSize screenSize = getScreenSize(jsonObject);

        try {
            jsonObject.put(StringDecoder.decode("", ""), screenSize.width);
            jsonObject.put(StringDecoder.decode("", ""), screenSize.height);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    public static void putStringField(JSONObject jsonObject, String field) {
        try {
            jsonObject.put(StringDecoder.decode("", ""), field);
        } catch (JSONException e) {
            DebugLog.logError(StringDecoder.decode("", ""), e);
        }

    }

    /**
     * If both arrays are absent, the objects count as equal. If only one is absent, haveSameLength
     * returns false, so the loop runs only when both are present. Elements are compared through
     * areObjectsEqual, which recurses, and non-object elements read as null on both sides and
     * match.
     */
    private static boolean areObjectArraysEqual(JSONObject val1, JSONObject val2) {

        boolean valuesEqual;

        JSONArray jsonArray1 = val1.optJSONArray(StringDecoder.decode("", ""));
        JSONArray jsonArray2 = val2.optJSONArray(StringDecoder.decode("", ""));

        if (jsonArray1 == null && jsonArray2 == null)
            return true;

        if (!haveSameLength(jsonArray1, jsonArray2))
            return false;

        for (int i = 0; i < jsonArray1.length(); i++) {

            JSONObject obj1 = jsonArray1.optJSONObject(i);
            JSONObject obj2 = jsonArray2.optJSONObject(i);

            valuesEqual = areObjectsEqual(obj1, obj2);

            if (!valuesEqual)
                return false;
        }

        return true;
    }

    /**
     * If both arrays are absent, the objects count as equal. Otherwise elements are compared
     * position by position as strings, and a missing element reads as "".
     */
    private static boolean areStringArraysEqual(JSONObject val1, JSONObject val2) {

        boolean valuesEqual;

        JSONArray jsonArray1 = val1.optJSONArray(StringDecoder.decode("", ""));
        JSONArray jsonArray2 = val2.optJSONArray(StringDecoder.decode("", ""));

        if (jsonArray1 == null && jsonArray2 == null)
            return true;

        if (!haveSameLength(jsonArray1, jsonArray2))
            return false;

        for (int i = 0; i < jsonArray1.length(); i++) {
            String obj1 = jsonArray1.optString(i, "");
            String obj2 = jsonArray2.optString(i, "");

            valuesEqual = obj1.equals(obj2);
            if (!valuesEqual)
                return false;
        }

        return true;
    }

    /**
     * An absent key reads as false, so an absent flag and an explicit false compare equal.
     */
    private static boolean areBooleanFlagsEqual(JSONObject val1, JSONObject val2) {

        boolean val1BooleanFlag =  val1.optBoolean(StringDecoder.decode("", ""));
        boolean val2BooleanFlag =  val2.optBoolean(StringDecoder.decode("", ""));

        return Boolean.valueOf(val1BooleanFlag).equals(val2BooleanFlag);
    }

    /**
     * An absent key reads as false, so an absent state and an explicit false compare equal.
     */
    private static boolean areBooleanStatesEqual(JSONObject val1, JSONObject val2) {

        boolean val1State = val1.optBoolean(StringDecoder.decode("", ""));
        boolean val2State = val2.optBoolean(StringDecoder.decode("", ""));

        return Boolean.valueOf(val1State).equals(val2State);
    }

    private static boolean areDoubleValuesEqual(JSONObject val1, JSONObject val2) {

        for (String key: doubleKeys) {

            // optDouble returns NaN for an absent key, and NaN never equals NaN. So if both
            // objects lack a key, d1 != d2 holds and the method returns false.
            double d1 = val1.optDouble(key);
            double d2 = val2.optDouble(key);

            if (d1 != d2)
                return false;
        }

        return true;
    }

    private static boolean areStringValuesEqual(JSONObject val1, JSONObject val2) {

        // An absent key reads as "", so absent and empty strings compare equal.
        String s1 = val1.optString(StringDecoder.decode("", ""), "");
        String s2 = val2.optString(StringDecoder.decode("", ""), "");

        return s1.equals(s2);
    }

    /**
     * Only the keys the helpers read are compared, and any other fields are ignored. A null val1
     * is still handled despite the annotation, and two nulls compare equal.
     */
    public static boolean areObjectsEqual(@NonNull JSONObject val1,@Nullable JSONObject val2) {

        if (val1 == null && val2 == null)
            return true;

        if (val1 == null || val2 == null)
            return false;

        if (!areDoubleValuesEqual(val1, val2))
            return false;

        if (!areStringValuesEqual(val1, val2))
            return false;

        if (!areBooleanStatesEqual(val1, val2))
            return false;

        if (!areBooleanFlagsEqual(val1, val2))
            return false;

        if (!areStringArraysEqual(val1, val2))
            return false;

        if (!areObjectArraysEqual(val1, val2))
            return false;

        return true;
    }

    /**
     * Immutable pair of sizes in dp, as computed by getScreenSize.
     */
    public static class ScreenSize {
        public final float width;
        public final float height;

        public ScreenSize(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }
}
