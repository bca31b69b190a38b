/*
 * Converts pixel geometry, screen size and view-walk results into JSONObject fields, and compares
 * such objects field by field. Pixel values are divided by a static density, first read from
 * system display metrics and replaced by updateDisplay. updateDisplay also stores the
 * WindowManager that screen-size reads need, so until it gets a context the screen size is
 * reported as 0 by 0. The put helpers catch JSONException and either log it or print its stack
 * trace, so callers get partly filled objects rather than exceptions.
 */
package com.iab.omid.library.adcolony.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iab.omid.library.adcolony.bridge.AdSessionStats;
import com.iab.omid.library.adcolony.walking.TreeWalker.WalkResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils2 {
    /**
     * Keys that numericKeysEqual compares as doubles; all four must match for two objects to be
     * equal.
     */
    private static String[] numericKeys = {codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", "")};
    /**
     * Pixels per dp. The field is public and mutable, so each toDp call uses whatever value
     * updateDisplay last set.
     */
    public static float density = Resources.getSystem().getDisplayMetrics().density;
    private static WindowManager windowManager;

    /**
     * Divides pixels by density: 300 px at density 2.0 gives 150.0 dp.
     */
    public static float toDp(int i) {
        return ((float) i) / density;
    }

    /**
     * Each edge is converted to dp on its own, so the object holds edge positions rather than a
     * width and a height.
     */
    public static JSONObject rectToJson(int left, int top, int right, int bottom) {
        JSONObject json = new JSONObject();
        try {
            json.put(codec.StringDecoder.decode("", ""), toDp(left));
            json.put(codec.StringDecoder.decode("", ""), toDp(top));
            json.put(codec.StringDecoder.decode("", ""), toDp(right));
            json.put(codec.StringDecoder.decode("", ""), toDp(bottom));
        } catch (JSONException e) {
            Logger2.logError(codec.StringDecoder.decode("", ""), e);
        }
        return json;
    }

    /**
     * A null context leaves both the density and the stored WindowManager unchanged.
     */
    public static void updateDisplay(Context context) {
        if (context != null) {
            density = context.getResources().getDisplayMetrics().density;
            windowManager = (WindowManager) context.getSystemService(codec.StringDecoder.decode("", ""));
        }
    }

    public static void putScreenSize(JSONObject targetObject) {
        Size screenSize = computeScreenSize(targetObject);
        try {
            targetObject.put(codec.StringDecoder.decode("", ""), screenSize.width);
            targetObject.put(codec.StringDecoder.decode("", ""), screenSize.height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the view names into a new array in iteration order and stores it with the view,
     * viewable and not-viewable counts from the session stats. If a put fails, the fields put
     * before it stay in place.
     */
    public static void putSessionInfo(JSONObject targetObject, WalkResult sessionInfo) {
        AdSessionStats sessionStats = sessionInfo.getSessionStats();
        JSONArray array = new JSONArray();
        for (String viewName : sessionInfo.getViewNames()) {
            array.put(viewName);
        }
        try {
            targetObject.put(codec.StringDecoder.decode("", ""), array);
            targetObject.put(codec.StringDecoder.decode("", ""), sessionStats.getViewCount());
            targetObject.put(codec.StringDecoder.decode("", ""), sessionStats.getViewableCount());
            targetObject.put(codec.StringDecoder.decode("", ""), sessionStats.getNotViewableCount());
        } catch (JSONException e) {
            Logger2.logError(codec.StringDecoder.decode("", ""), e);
        }
    }

    public static void putBoolean(JSONObject json, Boolean bool) {
        try {
            json.put(codec.StringDecoder.decode("", ""), bool);
        } catch (JSONException e) {
            Logger2.logError(codec.StringDecoder.decode("", ""), e);
        }
    }

    /**
     * Like putBoolean and putLabel, writes one value under a decoded key and logs a failure rather
     * than throwing it.
     */
    public static void putString(JSONObject json, String value) {
        try {
            json.put(codec.StringDecoder.decode("", ""), value);
        } catch (JSONException e) {
            Logger2.logError(codec.StringDecoder.decode("", ""), e);
        }
    }

    /**
     * Catches NullPointerException as well as JSONException, and either one is logged with the key
     * embedded in the message.
     */
    public static void putValue(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException | NullPointerException e) {
            Logger2.logError(codec.StringDecoder.decode("", "") + key + codec.StringDecoder.decode("", ""), e);
        }
    }

    /**
     * Creates the array under a decoded key on first use and attaches it to parent, so later calls
     * append to that same array.
     */
    public static void appendToArray(JSONObject parent, JSONObject child) {
        try {
            JSONArray array = parent.optJSONArray(codec.StringDecoder.decode("", ""));
            if (array == null) {
                array = new JSONArray();
                parent.put(codec.StringDecoder.decode("", ""), array);
            }
            array.put(child);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two nulls count as the same length and a single null as different, which is how the array
     * checks reject an array that is missing on only one side.
     */
    private static boolean sameLength(JSONArray first, JSONArray second) {
        if (first == null && second == null) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        return first.length() == second.length();
    }

    private static Size computeScreenSize(JSONObject targetObject) {
        float width = 0.0f;
        float height = 0.0f;
        if (windowManager != null) {
            Point point = new Point(0, 0);
            // getRealSize reports the full display including system decorations, and both sides
            // are then converted from pixels to dp.
            windowManager.getDefaultDisplay().getRealSize(point);
            width = toDp(point.x);
            height = toDp(point.y);
        }
        return new Size(width, height);
    }

    public static void putLabel(JSONObject json, String value) {
        try {
            json.put(codec.StringDecoder.decode("", ""), value);
        } catch (JSONException e) {
            Logger2.logError(codec.StringDecoder.decode("", ""), e);
        }
    }

    /**
     * Two null objects are equal and a single null is unequal. Otherwise every field check must
     * pass, and && stops at the first one that fails.
     */
    public static boolean areEqual(@NonNull JSONObject first, @Nullable JSONObject second) {
        if (first != null || second != null) {
            return first != null && second != null && numericKeysEqual(first, second) && stringFieldEqual(first, second) && booleanFieldEqual(first, second) && arraysOfStringsEqual(first, second) && arraysOfObjectsEqual(first, second);
        }
        return true;
    }

    private static boolean numericKeysEqual(JSONObject first, JSONObject second) {
        for (String str : numericKeys) {
            if (first.optDouble(str) != second.optDouble(str)) {
                return false;
            }
        }
        return true;
    }

    private static boolean booleanFieldEqual(JSONObject first, JSONObject second) {
        return Boolean.valueOf(first.optBoolean(codec.StringDecoder.decode("", ""))).equals(Boolean.valueOf(second.optBoolean(codec.StringDecoder.decode("", ""))));
    }

    private static boolean stringFieldEqual(JSONObject first, JSONObject second) {
        return first.optString(codec.StringDecoder.decode("", ""), "").equals(second.optString(codec.StringDecoder.decode("", ""), ""));
    }

    /**
     * Entries are compared by position as strings, with an empty fallback for absent entries.
     */
    private static boolean arraysOfStringsEqual(JSONObject first, JSONObject second) {
        JSONArray firstArray = first.optJSONArray(codec.StringDecoder.decode("", ""));
        JSONArray secondArray = second.optJSONArray(codec.StringDecoder.decode("", ""));
        if (firstArray == null && secondArray == null) {
            return true;
        }
        if (!sameLength(firstArray, secondArray)) {
            return false;
        }
        for (int i = 0; i < firstArray.length(); i++) {
            if (!firstArray.optString(i, "").equals(secondArray.optString(i, ""))) {
                return false;
            }
        }
        return true;
    }

    private static boolean arraysOfObjectsEqual(JSONObject first, JSONObject second) {
        JSONArray firstArray = first.optJSONArray(codec.StringDecoder.decode("", ""));
        JSONArray secondArray = second.optJSONArray(codec.StringDecoder.decode("", ""));
        if (firstArray == null && secondArray == null) {
            return true;
        }
        if (!sameLength(firstArray, secondArray)) {
            return false;
        }
        for (int i = 0; i < firstArray.length(); i++) {
            // optJSONObject returns null for entries that are not objects, and areEqual counts two
            // nulls as equal, so such entries match each other. Nested objects are compared
            // recursively with the full set of checks.
            if (!areEqual(firstArray.optJSONObject(i), secondArray.optJSONObject(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Width and height in dp, as produced by computeScreenSize.
     */
    public static class Size {
        public final float height;
        public final float width;

        public Size(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }
}
