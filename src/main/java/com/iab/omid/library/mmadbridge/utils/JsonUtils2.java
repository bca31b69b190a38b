/*
 * Converts pixel values to density-independent units and writes layout, device and view fields
 * into JSON under fixed keys, logging JSON errors instead of throwing them. Conversion uses the
 * shared static density, taken from system resources at class load and replaced by init with the
 * context's value. init also supplies the window manager, so the screen size reads as zero until
 * init runs with a non-null context. areJsonEqual compares two such objects field by field over a
 * fixed set of keys, recursing into an array of child objects.
 */
package com.iab.omid.library.mmadbridge.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iab.omid.library.mmadbridge.adsession.OutputDeviceStatus;
import com.iab.omid.library.mmadbridge.internal.e_2;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import strings.CGrouper;

public class JsonUtils2 {
    /**
     * These are the keys areDoublesEqual checks; areJsonEqual ignores any key that is not listed
     * here or in the other comparers.
     */
    private static String[] numericKeys = {CGrouper.decode("", ""), CGrouper.decode("", ""), CGrouper.decode("", ""), CGrouper.decode("", "")};

    public static float density;
    private static WindowManager windowManager;

    public static class Dimensions {
        public final float height;
        public final float width;

        public Dimensions(float f, float f2) {
            this.width = f;
            this.height = f2;
        }
    }

    static {
        // A fallback density from system resources, so pxToDp works before init is called.
        density = Resources.getSystem().getDisplayMetrics().density;
    }

    public static float pxToDp(int i) {
        // This is float division, so a zero density yields Infinity or NaN rather than an
        // exception; for example, 300 px at density 2.0 gives 150.
        return i / density;
    }
    private static Dimensions getScreenSize(JSONObject jSONObject) {
        Point point;
        float height;
        float width;
        // Before init the window manager is null and both sides are 0. Otherwise the real display
        // size is converted; for example, 1080 x 2340 px at density 2.75 gives about 392.7 x
        // 850.9.
        if (windowManager != null) {
            point = new Point(0, 0);
            windowManager.getDefaultDisplay().getRealSize(point);
            width = pxToDp(point.x);
            height = pxToDp(point.y);
        } else {
            height = 0.0f;
            width = 0.0f;
        }
        return new Dimensions(width, height);
    }

    public static JSONObject rectToJson(int i, int i2, int i3, int i4) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(CGrouper.decode("", ""), pxToDp(i));
            jSONObject.put(CGrouper.decode("", ""), pxToDp(i2));
            jSONObject.put(CGrouper.decode("", ""), pxToDp(i3));
            jSONObject.put(CGrouper.decode("", ""), pxToDp(i4));
        } catch (JSONException th) {
            Logger2.logError(CGrouper.decode("", ""), th);
        }
        return jSONObject;
    }

    public static void init(Context context) {
        // A null context is ignored and any earlier density and window manager stay as they were.
        if (context == null) {
            return;
        }
        density = context.getResources().getDisplayMetrics().density;
        windowManager = (WindowManager) context.getSystemService(CGrouper.decode("", ""));
    }

    public static void putOutputDeviceStatus(JSONObject jSONObject, OutputDeviceStatus outputDeviceStatus) {
        // Only NOT_DETECTED maps to true, and a null status throws NullPointerException from the
        // enum switch, which is not caught here.
        boolean bool = isNotDetected(outputDeviceStatus);
        try {
            jSONObject.put(CGrouper.decode("", ""), bool);
        } catch (JSONException th) {
            Logger2.logError(CGrouper.decode("", ""), th);
        }
    }

    public static void putFriendlyObstructions(JSONObject jSONObject, com.iab.omid.library.mmadbridge.walking.a_2.a_3 a_3Var) {
        e_2 info = a_3Var.a();
        JSONArray jSONArray = new JSONArray();
        Iterator it = a_3Var.b().iterator();
        while (it.hasNext()) {
            // Each element is cast to String, and a non-String element throws ClassCastException
            // outside the try block.
            jSONArray.put((String) it.next());
        }
        try {
            jSONObject.put(CGrouper.decode("", ""), jSONArray);
            jSONObject.put(CGrouper.decode("", ""), info.d());
            jSONObject.put(CGrouper.decode("", ""), info.b());
            jSONObject.put(CGrouper.decode("", ""), info.a());
        } catch (JSONException th) {
            Logger2.logError(CGrouper.decode("", ""), th);
        }
    }

    public static void putBoolean(JSONObject jSONObject, Boolean bool) {
        try {
            jSONObject.put(CGrouper.decode("", ""), bool);
        } catch (JSONException th) {
            Logger2.logError(CGrouper.decode("", ""), th);
        }
    }

    public static void putString(JSONObject jSONObject, String str) {
        try {
            jSONObject.put(CGrouper.decode("", ""), str);
        } catch (JSONException th) {
            Logger2.logError(CGrouper.decode("", ""), th);
        }
    }

    public static void putValue(JSONObject jSONObject, String str, Object obj) {
        try {
            jSONObject.put(str, obj);
        } catch (JSONException | NullPointerException th) {
            Logger2.logError(CGrouper.decode("", "") + str + CGrouper.decode("", ""), th);
        }
    }

    public static void addToArray(JSONObject jSONObject, JSONObject jSONObject2) {
        try {
            // optJSONArray returns null both when the key is absent and when it holds something
            // other than an array; in that second case the put below replaces that value.
            JSONArray optJSONArray = jSONObject.optJSONArray(CGrouper.decode("", ""));
            if (optJSONArray == null) {
                JSONArray jSONArray = new JSONArray();
                jSONObject.put(CGrouper.decode("", ""), jSONArray);
                optJSONArray = jSONArray;
            }
            optJSONArray.put(jSONObject2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static boolean isNotDetected(OutputDeviceStatus i) {
        switch (i) {
            case NOT_DETECTED:
                return true;
            default:
                return false;
        }
    }

    private static boolean haveSameLength(JSONArray jSONArray, JSONArray jSONArray2) {
        if (jSONArray == null && jSONArray2 == null) {
            return true;
        }
        if (jSONArray == null || jSONArray2 == null || jSONArray.length() != jSONArray2.length()) return false;
        return true;
    }

    public static void putScreenSize(JSONObject jSONObject) {
        Dimensions size = getScreenSize(jSONObject);
        try {
            jSONObject.put(CGrouper.decode("", ""), size.width);
            jSONObject.put(CGrouper.decode("", ""), size.height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putText(JSONObject jSONObject, String str) {
        try {
            jSONObject.put(CGrouper.decode("", ""), str);
        } catch (JSONException e) {
            Logger2.logError(CGrouper.decode("", ""), e);
        }
    }

    private static boolean areObjectArraysEqual(JSONObject jSONObject, JSONObject jSONObject2) {
        JSONArray optJSONArray = jSONObject.optJSONArray(CGrouper.decode("", ""));
        JSONArray optJSONArray2 = jSONObject2.optJSONArray(CGrouper.decode("", ""));
        // Both absent counts as equal. Once haveSameLength passes, both arrays are non-null and
        // the same length, so indexing either one stays in range.
        if (optJSONArray == null && optJSONArray2 == null) {
            return true;
        }
        if (!haveSameLength(optJSONArray, optJSONArray2)) {
            return false;
        }
        for (int i = 0; i < optJSONArray.length(); i++) {
            // optJSONObject gives null for non-object elements, and areJsonEqual treats two nulls
            // as equal, so two non-object elements at the same index match.
            if (!areJsonEqual(optJSONArray.optJSONObject(i), optJSONArray2.optJSONObject(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean areStringArraysEqual(JSONObject jSONObject, JSONObject jSONObject2) {
        JSONArray optJSONArray = jSONObject.optJSONArray(CGrouper.decode("", ""));
        JSONArray optJSONArray2 = jSONObject2.optJSONArray(CGrouper.decode("", ""));
        if (optJSONArray == null && optJSONArray2 == null) {
            return true;
        }
        if (!haveSameLength(optJSONArray, optJSONArray2)) {
            return false;
        }
        for (int i = 0; i < optJSONArray.length(); i++) {
            // Missing elements read as "" and non-string elements as their string form, so 1 and
            // "1" compare equal.
            if (!optJSONArray.optString(i, "").equals(optJSONArray2.optString(i, ""))) {
                return false;
            }
        }
        return true;
    }

    private static boolean areFlagOneEqual(JSONObject jSONObject, JSONObject jSONObject2) {
        // optBoolean yields false for a missing key, so a missing flag equals an explicit false.
        return Boolean.valueOf(jSONObject.optBoolean(CGrouper.decode("", ""))).equals(Boolean.valueOf(jSONObject2.optBoolean(CGrouper.decode("", ""))));
    }

    private static boolean areFlagTwoEqual(JSONObject jSONObject, JSONObject jSONObject2) {
        return Boolean.valueOf(jSONObject.optBoolean(CGrouper.decode("", ""))).equals(Boolean.valueOf(jSONObject2.optBoolean(CGrouper.decode("", ""))));
    }

    private static boolean areDoublesEqual(JSONObject jSONObject, JSONObject jSONObject2) {
        for (String str : numericKeys) {
            // optDouble yields NaN for a missing or non-numeric key, and NaN never equals NaN, so
            // a key absent from both objects makes them unequal.
            if (jSONObject.optDouble(str) != jSONObject2.optDouble(str)) {
                return false;
            }
        }
        return true;
    }

    private static boolean areStringsEqual(JSONObject jSONObject, JSONObject jSONObject2) {
        // An absent string reads as "", so it matches an empty one.
        return jSONObject.optString(CGrouper.decode("", ""), "").equals(jSONObject2.optString(CGrouper.decode("", ""), ""));
    }

    public static boolean areJsonEqual(@NonNull JSONObject jSONObject, @Nullable JSONObject jSONObject2) {
        // Nulls are handled despite the @NonNull annotation, so recursion on null array elements
        // ends up here.
        if (jSONObject == null && jSONObject2 == null) {
            return true;
        }
        if (jSONObject == null || jSONObject2 == null) {
            return false;
        }
        // The checks run in this order and stop at the first mismatch. The last one recurses into
        // child objects, so the depth of recursion follows the nesting of the data.
        return areDoublesEqual(jSONObject, jSONObject2) && areStringsEqual(jSONObject, jSONObject2) && areFlagTwoEqual(jSONObject, jSONObject2) && areFlagOneEqual(jSONObject, jSONObject2) && areStringArraysEqual(jSONObject, jSONObject2) && areObjectArraysEqual(jSONObject, jSONObject2);
    }
}
