package com.applovin.impl.sdk.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the ad SDK's JSON helper that the code calls: reads an array, or the default. */
public class JsonUtils {
    public static JSONArray getJSONArray(JSONObject object, String key, JSONArray fallback) {
        JSONArray array = object != null ? object.optJSONArray(key) : null;
        return array != null ? array : fallback;
    }
}
