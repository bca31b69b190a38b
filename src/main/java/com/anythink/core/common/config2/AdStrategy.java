package com.anythink.core.common.config2;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/** The cache settings an offer of the own network brings along (kept as the JSON object it came as). */
public class AdStrategy implements Serializable {
    private final String text;
    private transient JSONObject json;

    public AdStrategy(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
        this.text = this.json.toString();
    }

    /** Null for an empty or broken text. */
    public static AdStrategy parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new AdStrategy(new JSONObject(text));
        } catch (Throwable e) {
            return null;
        }
    }

    public final JSONObject toJson() {
        if (json == null) {
            try {
                json = new JSONObject(text);
            } catch (Throwable e) {
                json = new JSONObject();
            }
        }
        return json;
    }

    public final int getInt(String key, int defaultValue) {
        return toJson().optInt(key, defaultValue);
    }

    public final String getString(String key) {
        return toJson().optString(key);
    }

    @Override
    public String toString() {
        return text;
    }
}
