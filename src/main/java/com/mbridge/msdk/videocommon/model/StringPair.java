/*
 * Holds two strings read from a JSON object; instances come only from fromJson because the
 * constructor is private.
 */
package com.mbridge.msdk.videocommon.model;

import decoder.StringDecoder;

import org.json.JSONObject;

public final class StringPair {
    private String key;
    private String value;

    private StringPair(String str, String str2) {
        this.key = str;
        this.value = str2;
    }

    /**
     * Returns null for null input; absent keys give empty strings, since optString defaults to an
     * empty string.
     */
    public static StringPair fromJson(JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                return new StringPair(jSONObject.optString(StringDecoder.decode("", "")), jSONObject.optString(StringDecoder.decode("", "")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
