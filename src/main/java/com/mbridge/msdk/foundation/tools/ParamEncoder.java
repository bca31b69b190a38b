package com.mbridge.msdk.foundation.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Parameter conversions: JSON string arrays to lists, and the screen notch values as an encoded parameter. */
public final class ParamEncoder {
    private ParamEncoder() {
    }

    public static List<String> toStringList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) list.add(array.optString(i));
        return list;
    }

    /** The notch state and its four insets as Base64 of a JSON object. */
    public static String encode(int state, int left, int right, int top, int bottom) {
        JSONObject o = new JSONObject();
        try {
            o.put("state", state).put("left", left).put("right", right).put("top", top).put("bottom", bottom);
        } catch (Exception ignored) {
        }
        return Base64.encodeToString(o.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
