/*
 * Collects request parameters in two insertion-ordered maps, one of plain string pairs and one of
 * ValueProvider entries, and serializes them as URL-encoded text or JSON. put is the only shown
 * method that adds entries, and it writes only to the plain map. buildQueryString emits just the
 * plain pairs, while toJsonObject and toString also emit each provider entry as a decoded prefix
 * followed by the provider's class name. The static key fields are shared names that other request
 * code can use as parameter keys.
 */
package com.mbridge.msdk.foundation.same.net.params;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.same.net.pair.ValueProvider;
import com.mbridge.msdk.foundation.tools.Logger2;

import decoder.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestParams {
    private static String TAG = StringDecoder.decode("", "");
    public static String localeKey = StringDecoder.decode("", "");
    public static String connectionTypeKey = StringDecoder.decode("", "");
    public static String connectionSubtypeKey = StringDecoder.decode("", "");
    public static String authorityStatusKey = StringDecoder.decode("", "");
    public static String requestIdKey = StringDecoder.decode("", "");
    public static String unitParamKey = StringDecoder.decode("", "");
    public static String unitSettingKey = StringDecoder.decode("", "");
    public static String unitValueKey = StringDecoder.decode("", "");
    public static String KEY_AD_UNIT = StringDecoder.decode("", "");
    public static String KEY_ORIENTATION = StringDecoder.decode("", "");
    public static String KEY_MATERIAL_REQUEST_TS = StringDecoder.decode("", "");
    public static String SESSION_ID_KEY = StringDecoder.decode("", "");
    public static String UNIT_CACHE_KEY = StringDecoder.decode("", "");
    public static String UNIT_DATA_KEY = StringDecoder.decode("", "");
    /**
     * Entries here are written as the name of the provider's value class, never as a resolved
     * value.
     */
    private Map<String, ValueProvider> classParams;
    private Map<String, String> params;

    static {
        TAG = "";
    }

    public RequestParams() {
        // LinkedHashMap keeps insertion order, so serialized output lists parameters in the order
        // they were first put.
        this.classParams = new LinkedHashMap();
        this.params = new LinkedHashMap();
    }

    /**
     * A null value is logged and dropped, and a null or empty key is dropped without a log;
     * putting an existing key replaces its value but keeps its original position.
     */
    public final void put(String key, String value) {
        if (value == null) {
            Logger2.w(TAG, StringDecoder.decode("", ""));
        }
        if (!TextUtils.isEmpty(key) && value != null) {
            this.params.put(key, value);
        }
    }

    /**
     * Each key and value is URL-encoded and the pair is joined by a decoded separator; for example
     * a→"x y" then b→"1" becomes a, separator, x+y, &, b, separator, 1, because URLEncoder turns
     * spaces into '+'.
     */
    public final String buildQueryString() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            for (Entry entry : this.params.entrySet()) {
                // The builder is empty only before the first pair, so '&' goes between pairs and
                // never at the start.
                if (stringBuilder.length() > 0) {
                    stringBuilder.append('&');
                }
                stringBuilder.append(URLEncoder.encode((String) entry.getKey(), StringDecoder.decode("", "")));
                stringBuilder.append(StringDecoder.decode("", ""));
                stringBuilder.append(URLEncoder.encode((String) entry.getValue(), StringDecoder.decode("", "")));
            }
        } catch (Exception e) {
            // An encoding failure stops the loop, and the pairs built so far are still returned.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Keys and values are URL-encoded even though the output is JSON, so a value such as "x y" is
     * stored as "x+y".
     */
    public final JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            for (Entry entry : this.params.entrySet()) {
                json.put(URLEncoder.encode((String) entry.getKey(), StringDecoder.decode("", "")), URLEncoder.encode((String) entry.getValue(), StringDecoder.decode("", "")));
            }
            for (Entry classEntry : this.classParams.entrySet()) {
                String value = StringDecoder.decode("", "") + ((ValueProvider) classEntry.getValue()).getValueClass().getName();
                json.put(URLEncoder.encode((String) classEntry.getKey(), StringDecoder.decode("", "")), URLEncoder.encode(value, StringDecoder.decode("", "")));
            }
            return json;
        } catch (UnsupportedEncodingException e) {
            return json;
        } catch (JSONException e) {
            Logger2.w(TAG, e.getMessage());
            return json;
        }
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder(28);
        try {
            for (Entry entry : this.params.entrySet()) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append('&');
                }
                stringBuilder.append(URLEncoder.encode((String) entry.getKey(), StringDecoder.decode("", "")));
                stringBuilder.append('=');
                stringBuilder.append(URLEncoder.encode((String) entry.getValue(), StringDecoder.decode("", "")));
            }
            for (Entry classEntry : this.classParams.entrySet()) {
                // This also places the '&' between the last plain pair and the first provider
                // entry.
                if (stringBuilder.length() > 0) {
                    stringBuilder.append('&');
                }
                stringBuilder.append(URLEncoder.encode((String) classEntry.getKey(), StringDecoder.decode("", "")));
                stringBuilder.append('=');
                String prefix = StringDecoder.decode("", "");
                ValueProvider valueProvider = (ValueProvider) classEntry.getValue();
                stringBuilder.append(URLEncoder.encode(prefix + valueProvider.getValueClass().getName(), StringDecoder.decode("", "")));
            }
        } catch (UnsupportedEncodingException e) {
            Logger2.w(TAG, e.getMessage());
        }
        return stringBuilder.toString();
    }

    public final Map<String, String> getParams() {
        // The internal map itself is returned, so changes made through it change what later
        // serialization emits.
        return this.params;
    }

    public final void remove(String key) {
        // The key is cleared from both maps, and removing a key that is absent does nothing.
        this.params.remove(key);
        this.classParams.remove(key);
    }
}
