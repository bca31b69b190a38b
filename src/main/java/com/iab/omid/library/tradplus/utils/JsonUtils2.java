/*
 * Builds and compares the JSON payloads used for geometry and state: pixel values become dp using
 * a shared density, and several helpers write single values under fixed decoded keys. The static
 * density and windowManager start from system defaults and are refined by initDisplay, so screen
 * size reads zero until a non-null Context has been passed. isJsonEqual compares two payloads
 * field group by field group and recurses into the nested object array, so whole trees are
 * compared through a single call. JSON failures are logged or printed and never rethrown, leaving
 * partly filled objects.
 */
package com.iab.omid.library.tradplus.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iab.omid.library.tradplus.adsession.OutputDeviceStatus;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils2 {

    /**
     * The numeric keys that isDoubleEqual checks; only these numbers take part in equality.
     */
    private static String[] doubleKeys = {codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "")};
    private static WindowManager windowManager;

    /**
     * Starts from the system resources' density and is replaced by initDisplay with the given
     * context's density.
     */
    public static float density = Resources.getSystem().getDisplayMetrics().density;

    public static float pxToDp(int dimension) {
        // Float division, so fractional dp survive; with density 2.0, 300 px becomes 150.0 dp.
        return dimension / density;
    }

    private static ScreenSize getScreenSize(JSONObject scrData) {
        float x = 0;
        float y = 0;
        // Until initDisplay has run with a non-null context the window manager is null, and the
        // size stays at 0 by 0.
        if (windowManager != null) {
            Point screenSize = new Point(0, 0);
            // getRealSize fills the point with the full display in pixels, which is then converted
            // to dp.
            windowManager.getDefaultDisplay().getRealSize(screenSize);
            x = pxToDp(screenSize.x);
            y = pxToDp(screenSize.y);
        }
        return new ScreenSize(x, y);
    }

    public static JSONObject createRectJson(int x, int y, int w, int h) {
        JSONObject rectJson = new JSONObject();

        try {
            // All four values are converted to dp; if a put fails, the keys written before it stay
            // and the partial object is returned.
            rectJson.put(codec.StringDecoder.decode("", ""), pxToDp(x));
            rectJson.put(codec.StringDecoder.decode("", ""), pxToDp(y));
            rectJson.put(codec.StringDecoder.decode("", ""), pxToDp(w));
            rectJson.put(codec.StringDecoder.decode("", ""), pxToDp(h));
        } catch (JSONException e) {
            DebugLogger.logError(codec.StringDecoder.decode("", ""), e);
        }

        return rectJson;
    }

    public static void initDisplay(Context context) {
        if (context != null) {
            density = context.getResources().getDisplayMetrics().density;
            // Both statics are set together, so any later getScreenSize call sees this context's
            // display.
            windowManager = (WindowManager) context.getSystemService(codec.StringDecoder.decode("", ""));
        }
    }

    public static void putOutputDeviceStatus(JSONObject json, OutputDeviceStatus p_outputDeviceStatus) {
        // A switch on a null enum throws NullPointerException, so the status must be non-null.
        boolean notDetected = isNotDetected(p_outputDeviceStatus);
        try {
            json.put(codec.StringDecoder.decode("", ""), notDetected);
        } catch (JSONException e) {
            DebugLogger.logError(codec.StringDecoder.decode("", ""), e);
        }
    }

    public static void putWalkingData(JSONObject json, com.iab.omid.library.tradplus.walking.a_2.a_3 entry) {
        com.iab.omid.library.tradplus.internal.e_2 internalData = entry.a();
        JSONArray values = new JSONArray();
        // Entries from entry.b() are copied into the array in iteration order; each is cast to
        // String.
        Iterator<String> valueIterator = entry.b().iterator();
        while (valueIterator.hasNext()) {
            values.put((String) valueIterator.next());
        }
        try {
            json.put(codec.StringDecoder.decode("", ""), values);
            json.put(codec.StringDecoder.decode("", ""), internalData.d());
            json.put(codec.StringDecoder.decode("", ""), internalData.b());
            // A failed put stops the remaining puts, but the keys already written stay in json.
            json.put(codec.StringDecoder.decode("", ""), internalData.a());
        } catch (JSONException e) {
            DebugLogger.logError(codec.StringDecoder.decode("", ""), e);
        }
    }

    public static void putBoolean(JSONObject json, Boolean variable) {
        try {
            json.put(codec.StringDecoder.decode("", ""), variable);
        } catch (JSONException e) {
            DebugLogger.logError(codec.StringDecoder.decode("", ""), e);
        }

    }

    public static void putString(JSONObject json, String variable) {
        try {
            json.put(codec.StringDecoder.decode("", ""), variable);
        } catch (JSONException e) {
            DebugLogger.logError(codec.StringDecoder.decode("", ""), e);
        }
    }

    public static void putKeyValue(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (NullPointerException | JSONException e) {
            DebugLogger.logError(codec.StringDecoder.decode("", "") + key + codec.StringDecoder.decode("", ""), e);
        }

    }

    public static void addToJsonArray(JSONObject json, JSONObject objectToAdd) {
        try {
            // optJSONArray returns null when the key is absent or holds a non-array, and in both
            // cases a fresh array replaces it before objectToAdd is appended.
            JSONArray jsonArray = json.optJSONArray(codec.StringDecoder.decode("", ""));
            if (jsonArray == null) {
                jsonArray = new JSONArray();
                json.put(codec.StringDecoder.decode("", ""), jsonArray);
            }
            jsonArray.put(objectToAdd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static boolean isNotDetected(OutputDeviceStatus p_outputDeviceStatus) {
        switch (p_outputDeviceStatus) {
            case NOT_DETECTED:
                // Only NOT_DETECTED yields true; UNKNOWN and every other status yield false.
                return true;
            default:
                return false;
        }
    }

    private static boolean sameLength(JSONArray jsonArr, JSONArray compare) {
        // Two null arrays count as equal; exactly one null counts as different; otherwise only
        // lengths are compared, not contents.
        if (jsonArr == null && compare == null) {
            return true;
        } else if (jsonArr == null || compare == null) {
            return false;
        } else if (jsonArr.length() != compare.length()) {
            return false;
        } else {
            return true;
        }

    }

    public static void putScreenSize(JSONObject scrDataJson) {
        ScreenSize screenSize = getScreenSize(scrDataJson);

        try {
            // Both values are 0 when no window manager has been set.
            scrDataJson.put(codec.StringDecoder.decode("", ""), screenSize.width);
            scrDataJson.put(codec.StringDecoder.decode("", ""), screenSize.height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putStringField(JSONObject json, String variable) {
        try {
            json.put(codec.StringDecoder.decode("", ""), variable);
        } catch (JSONException e) {
            DebugLogger.logError(codec.StringDecoder.decode("", ""), e);
        }
    }


    private static boolean jsonArrayObjectsEqual(JSONObject old, JSONObject newObject) {
        JSONArray oldArray = old.optJSONArray(codec.StringDecoder.decode("", ""));
        JSONArray newArray = newObject.optJSONArray(codec.StringDecoder.decode("", ""));

        //if both null, don't check
        if (oldArray == null && newArray == null) {
            // Returning here matters because the loop below assumes non-null arrays; past
            // sameLength, both arrays are guaranteed non-null.
            return true;
        }

        if (!sameLength(oldArray, newArray)) {
            return false;
        }

        for (int i = 0; i < oldArray.length(); i++) {
            // optJSONObject gives null for non-object entries, and isJsonEqual treats two nulls as
            // equal, so two non-object entries at the same index match.
            JSONObject newOb = newArray.optJSONObject(i);
            JSONObject oldOb = oldArray.optJSONObject(i);

            // Recurses through isJsonEqual, so nested arrays of objects are compared to any depth.
            if (!(isJsonEqual(oldOb, newOb))) {
                return false;
            }
        }
        return true;
    }

    private static boolean jsonArrayStringsEqual(JSONObject old, JSONObject newObject) {
        JSONArray oldArray = old.optJSONArray(codec.StringDecoder.decode("", ""));
        JSONArray newArray = newObject.optJSONArray(codec.StringDecoder.decode("", ""));

        //if both null, don't check
        if (oldArray == null && newArray == null) {
            return true;
        }

        if (!sameLength(oldArray, newArray)) {
            return false;
        }

        for (int i = 0; i < oldArray.length(); i++) {
            // Missing or null entries read as the empty string, so an entry absent in one array
            // matches an empty string in the other.
            String newObStr = newArray.optString(i, "");
            String oldObStr = oldArray.optString(i, "");

            if (!oldObStr.equals(newObStr)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isBooleanFieldEqual(JSONObject old, JSONObject newObject) {
        // optBoolean returns false for a missing key, so a missing flag equals an explicit false.
        Boolean boolNew = newObject.optBoolean(codec.StringDecoder.decode("", ""));
        Boolean boolOld = old.optBoolean(codec.StringDecoder.decode("", ""));

        if (!boolOld.equals(boolNew)) {
            return false;
        }
        return true;



    }

    private static boolean isFlagEqual(JSONObject old, JSONObject newObject) {
        // Same rule as isBooleanFieldEqual, applied to a second key: missing counts as false.
        Boolean flagOld = old.optBoolean(codec.StringDecoder.decode("", ""));
        Boolean flagNew = newObject.optBoolean(codec.StringDecoder.decode("", ""));

        if (!flagOld.equals(flagNew)) {
            return false;
        }
        return true;
    }

    private static boolean isDoubleEqual(JSONObject old, JSONObject newObject) {
        for( String key : doubleKeys) {
            // optDouble returns NaN for a missing or non-numeric value, and NaN never equals NaN,
            // so a key missing from both objects makes them unequal.
            double oldTest = old.optDouble(key);
            double newTest = newObject.optDouble(key);
            if (oldTest != newTest) {
                return false;
            }
        }
        return true;
    }

    private static boolean isStringEqual(JSONObject old, JSONObject newObject) {
        // A missing value reads as the empty string, so absent and empty compare equal.
        String oldTest = old.optString(codec.StringDecoder.decode("", ""), "");
        String newTest = newObject.optString(codec.StringDecoder.decode("", ""), "");
        if (!oldTest.equals(newTest)) {
            return false;
        }
        return true;
    }


    public static boolean isJsonEqual(@NonNull JSONObject old, @Nullable JSONObject newObject) {
        // Despite the annotations, both arguments are null-checked: two nulls are equal, one null
        // is not.
        if (old == null && newObject == null) {
            return true;
        } else if (old == null || newObject == null) {
            return false;

        }

        // The checks short-circuit, so the first differing group ends the comparison before the
        // recursive object-array check runs.
        if(!isDoubleEqual(old, newObject)
                || !isStringEqual(old, newObject)
                || !isFlagEqual(old, newObject)
                || !isBooleanFieldEqual(old, newObject)
                || !jsonArrayStringsEqual(old, newObject)
                || !jsonArrayObjectsEqual(old, newObject)) {
            return false;
        }
        return true;
    }


    /**
     * Immutable width and height pair, in dp when produced by getScreenSize.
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
