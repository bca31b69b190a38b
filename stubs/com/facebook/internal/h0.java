package com.facebook.internal;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkCore;

/** Stand-in for the measurement SDK's utility helpers (JSON conversion, hashing, checks). */
public final class h0 {
    public static final h0 a = new h0();
    /** Hash algorithm of {@link #u}. */
    public static final String b = "SHA-256";

    public static boolean B(String text) {
        return text == null || text.length() == 0;
    }

    /** Whether the app asked the SDK to restrict its data processing (a flag in the app's settings). */
    public static boolean z() {
        if (!SdkCore.isInitialized()) {
            return false;
        }
        p settings = q.u_2.get(SdkCore.getApplicationId());
        return settings != null && settings.restrictDataProcessing;
    }

    public static Map<String, Object> h(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            map.put(key, value instanceof JSONObject ? h((JSONObject) value) : value);
        }
        return map;
    }

    public static ArrayList<String> g(JSONArray array) throws JSONException {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    /** Hex digest of the text with the algorithm, or null when it cannot be made. */
    public static String u(String algorithm, String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte value : digest) {
                hex.append(Character.forDigit((value >> 4) & 0xF, 16)).append(Character.forDigit(value & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
