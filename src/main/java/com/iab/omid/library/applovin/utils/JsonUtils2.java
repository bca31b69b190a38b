/*
 * Converts pixel measurements to dp, writes status, obstruction, rectangle and screen-size entries
 * into caller-owned JSONObjects, and compares two snapshots field by field. init must run with a
 * non-null Context for screen sizes to be real, because it sets the density and the WindowManager
 * that getScreenSize reads. The write helpers catch JSONException and log or print it instead of
 * throwing, so a failed put leaves the object with only the entries added before it. isJsonEqual
 * runs the comparison helpers in a fixed order and recurses into child arrays through
 * areChildrenEqual.
 */
package com.iab.omid.library.applovin.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iab.omid.library.applovin.adsession.OutputDeviceStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;

public class JsonUtils2
{
    /**
     * Starts from the system display density so pxToDp works before init; init overwrites it with
     * the context's density.
     */
    public static float density = Resources.getSystem().getDisplayMetrics().density;
    /**
     * Stays null until init receives a non-null Context; while it is null, getScreenSize reports 0
     * by 0.
     */
    private static WindowManager windowManager;

    /**
     * The four keys that areDoublePropertiesEqual compares numerically.
     */
    private static String[] doubleKeys = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};

    public static class Size
    {
        public final float height;
        public final float width;

        public Size(final float width, final float height)
        {
            this.width = width;
            this.height = height;
        }
    }

    public static float pxToDp(final int px)
    {
        // Divides by the current density without rounding, e.g. 300 px at density 2.0 gives 150.0.
        return px / density;
    }

    private static boolean isNotDetected(final OutputDeviceStatus outputDeviceStatus)
    {
        // Only NOT_DETECTED maps to true, every other status gives false, and a null status makes
        // the switch throw NullPointerException.
        switch (outputDeviceStatus) {
            case NOT_DETECTED:
                return true;
            default:
                return false;
        }
    }

    // Both null counts as equal; otherwise both must be present with the same length.
    private static boolean hasSameLength(final JSONArray children, final JSONArray other)
    {
        if (children == null && other == null) return true;
        if (children == null || other == null) return false;
        if (children.length() != other.length()) return false;

        return true;
    }

    private static Size getScreenSize(final JSONObject json)
    {
        float width = 0;
        float height = 0;

        if (windowManager != null) {
            Point size = new Point(0, 0);
            // getRealSize fills in the full display size in pixels, which is then converted to dp.
            windowManager.getDefaultDisplay().getRealSize(size);

            width = pxToDp(size.x);
            height = pxToDp(size.y);
        }

        return new Size(width, height);
    }

    private static boolean areChildrenEqual(final JSONObject content, final JSONObject other)
    {
        JSONArray children = content.optJSONArray(StringDecoder.decode("", ""));
        JSONArray otherChildren = other.optJSONArray(StringDecoder.decode("", ""));

        // Both absent counts as equal; if only one is absent hasSameLength returns false, so the
        // loop never sees a null array.
        if (children == null && otherChildren == null) return true;
        if (!JsonUtils2.hasSameLength(children, otherChildren)) return false;

        for (int i = 0; i < children.length(); i++) {
            JSONObject type = children.optJSONObject(i);
            JSONObject otherType = otherChildren.optJSONObject(i);
            // Children are compared pairwise by position, so the same children in a different
            // order are unequal; a non-object element reads as null on both sides and passes
            // isJsonEqual's null check.
            if (!JsonUtils2.isJsonEqual(type, otherType)) {
                return false;
            }
        }
        return true;
    }

    private static boolean areStringArraysEqual(final JSONObject content, final JSONObject other)
    {
        JSONArray array = content.optJSONArray(StringDecoder.decode("", ""));
        JSONArray otherArray = other.optJSONArray(StringDecoder.decode("", ""));

        if (array == null && otherArray == null) return true;
        if (!JsonUtils2.hasSameLength(array, otherArray)) return false;

        for (int i = 0; i < array.length(); i++) {
            if (!array.optString(i, "").equals(otherArray.optString(i, ""))) {
                return false;
            }
        }

        return true;
    }

    private static boolean isBooleanPropertyEqual(final JSONObject content, final JSONObject other)
    {
        // optBoolean gives false for an absent key, so an absent key equals an explicit false.
        Boolean value = content.optBoolean(StringDecoder.decode("", ""));
        Boolean otherValue = other.optBoolean(StringDecoder.decode("", ""));

        return (value.equals(otherValue));
    }

    private static boolean isBooleanFlagEqual(final JSONObject content, final JSONObject other)
    {
        Boolean flag = content.optBoolean(StringDecoder.decode("", ""));
        Boolean otherFlag = other.optBoolean(StringDecoder.decode("", ""));

        return (flag.equals(otherFlag));
    }

    private static boolean areDoublePropertiesEqual(final JSONObject content, final JSONObject other)
    {
        for (String key : JsonUtils2.doubleKeys) {
            // optDouble gives NaN for an absent or non-numeric key, and NaN never equals itself,
            // so this passes only when both objects hold numbers for all four keys and each pair
            // is equal.
            if (content.optDouble(key) != other.optDouble(key)) return false;
        }

        return true;
    }

    private static boolean areStringPropertiesEqual(final JSONObject content, final JSONObject other)
    {
        // A missing key reads as an empty string on either side, so absent and empty compare
        // equal.
        return (content.optString(StringDecoder.decode("", ""), "").equals(other.optString(StringDecoder.decode("", ""), "")));
    }

    public static void init(final Context context)
    {
        // A null context leaves density and windowManager unchanged, so earlier values stay in
        // force.
        if (context != null) {
            final Resources resources = context.getResources();
            final DisplayMetrics displayMetrics = resources.getDisplayMetrics();

            JsonUtils2.density = displayMetrics.density;

            JsonUtils2.windowManager = (WindowManager)context.getSystemService(StringDecoder.decode("", ""));
        }
    }

    public static void addOutputDeviceStatus(final JSONObject json, final OutputDeviceStatus status)
    {
        final boolean outputDeviceIsNotDetected = JsonUtils2.isNotDetected(status);

        try {
            json.put(StringDecoder.decode("", ""), outputDeviceIsNotDetected);
        } catch (final JSONException e) {
            Logger2.logError(StringDecoder.decode("", ""), e);
        }
    }

    public static void addObstructionInfo(final JSONObject json, final com.iab.omid.library.applovin.walking.a_2.a_3 obstruction)
    {
        com.iab.omid.library.applovin.internal.e_2 type = obstruction.a();

        JSONArray wordList = new JSONArray();
        Iterable<String> words = obstruction.b();

        for (final String word : words) {
            wordList.put(word);
        }

        // The four puts run in order inside one try, so a failure keeps the entries already
        // written and skips the rest.
        try {
            json.put(StringDecoder.decode("", ""), wordList);
            json.put(StringDecoder.decode("", ""), type.d());
            json.put(StringDecoder.decode("", ""), type.b());
            json.put(StringDecoder.decode("", ""), type.a());
        } catch (final JSONException e) {
            Logger2.logError(StringDecoder.decode("", ""), e);
        }
    }

    public static void addBoolean(final JSONObject json, Boolean aBoolean)
    {
        try {
            json.put(StringDecoder.decode("", ""), aBoolean);
        } catch (JSONException e) {
            Logger2.logError(StringDecoder.decode("", ""), e);
        }
    }

    public static void addString(final JSONObject json, String string)
    {
        try {
            json.put(StringDecoder.decode("", ""), string);
        } catch (JSONException e) {
            Logger2.logError(StringDecoder.decode("", ""), e);
        }
    }

    public static JSONObject rectToJson(final int x, final int y, final int width, final int height)
    {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode("", ""), JsonUtils2.pxToDp(x));
            json.put(StringDecoder.decode("", ""), JsonUtils2.pxToDp(y));
            json.put(StringDecoder.decode("", ""), JsonUtils2.pxToDp(width));
            json.put(StringDecoder.decode("", ""), JsonUtils2.pxToDp(height));
        } catch (final JSONException e) {
            Logger2.logError(StringDecoder.decode("", ""), e);
        }
        return json;
    }

    public static void addValue(final JSONObject json, final String name, final Object value)
    {
        try {
            // NullPointerException is caught too, so a bad name or value is logged and the entry
            // is left out rather than stopping the caller.
            json.put(name, value);
        } catch (NullPointerException | JSONException e) {
            Logger2.logError(StringDecoder.decode("", "") + name + StringDecoder.decode("", ""), e);
        }
    }

    public static void addToArray(final JSONObject json, final JSONObject value)
    {
        try {
            JSONArray list = json.optJSONArray(StringDecoder.decode("", ""));

            // The array is created and put into the object on first use; later calls append to
            // that same stored array, so values accumulate.
            if(list == null) {
                list = new JSONArray();
                json.put(StringDecoder.decode("", ""), list);
            }

            list.put(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isJsonEqual(@NonNull final JSONObject content, @Nullable final JSONObject other)
    {
        // Although content is marked NonNull, null is handled: two nulls are equal and a single
        // null is unequal.
        if (content == null && other == null) return true;
        if (content == null || other == null) return false;

        // Scalar checks run before the array checks and the recursive child comparison, and the
        // first mismatch returns false.
        if (!JsonUtils2.areDoublePropertiesEqual(content, other)) return false;
        if (!JsonUtils2.areStringPropertiesEqual(content, other)) return false;
        if (!JsonUtils2.isBooleanFlagEqual(content, other)) return false;
        if (!JsonUtils2.isBooleanPropertyEqual(content, other)) return false;
        if (!JsonUtils2.areStringArraysEqual(content, other)) return false;
        if (!JsonUtils2.areChildrenEqual(content, other)) return false;

        return true;
    }

    public static void addScreenSize(final JSONObject json)
    {
        // Width and height are in dp and are both 0 when init has not supplied a WindowManager.
        final Size size = JsonUtils2.getScreenSize(json);
        try {
            json.put(StringDecoder.decode("", ""), size.width);
            json.put(StringDecoder.decode("", ""), size.height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void addStringProperty(final JSONObject json, final String type)
    {
        try {
            json.put(StringDecoder.decode("", ""), type);
        } catch (JSONException e) {
            Logger2.logError(StringDecoder.decode("", ""), e);
        }
    }

}
