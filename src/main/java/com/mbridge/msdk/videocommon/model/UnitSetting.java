/*
 * Pairs a unit id with an integer TTL and builds these pairs from JSON arrays, from single JSON
 * objects or from the template map of the shared CacheManager config. fromCache falls back to a
 * fixed default whose TTL is 1 when the id is empty or no template matches.
 */
package com.mbridge.msdk.videocommon.model;

import android.text.TextUtils;

import androidx.appcompat.widget.i;

import com.mbridge.msdk.videocommon.settings.CacheConfig;
import com.mbridge.msdk.videocommon.settings.CacheManager;

import decoder.StringDecoder;
import text.TextFormatter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UnitSetting {
    private String unitId;
    private int ttl;

    public UnitSetting(String str, int i) {
        this.unitId = str;
        this.ttl = i;
    }

    public final String getUnitId() {
        return this.unitId;
    }

    public final int getTtl() {
        return this.ttl;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode("", ""));
        TextFormatter.appendQuoted(builder, this.unitId, '\'', "", "");
        return i.m(builder, this.ttl, '}');
    }

    /**
     * An empty or null id goes straight to the default. Otherwise the config's template map is
     * queried by id, and a missing config, map or entry also ends in the default. An exception,
     * such as a map value of another type failing the cast, returns whatever was assigned before
     * it, which can be null.
     */
    public static UnitSetting fromCache(String str) {
        UnitSetting unitSetting = null;
        try {
            CacheConfig config = CacheManager.getInstance().getConfig();
            if (TextUtils.isEmpty(str)) {
                unitSetting = defaultSetting();
            } else if (!(config == null || config.getTemplates() == null)) {
                unitSetting = (UnitSetting) config.getTemplates().get(str);
            }
            if (unitSetting == null) {
                unitSetting = defaultSetting();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unitSetting;
    }

    public final void setUnitId(String str) {
        this.unitId = str;
    }

    public final void setTtl(int i) {
        this.ttl = i;
    }

    /**
     * Keys each entry by one string field and builds the value from a second string and an int. A
     * repeated key keeps only the last entry, because HashMap.put replaces the earlier value, and
     * a non-object element makes the whole result null.
     */
    public static Map<String, UnitSetting> parseMap(JSONArray jSONArray) {
        if (jSONArray == null || jSONArray.length() <= 0) {
            return null;
        }
        try {
            Map<String, UnitSetting> hashMap = new HashMap<>();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                hashMap.put(optJSONObject.optString(StringDecoder.decode("", "")), new UnitSetting(optJSONObject.optString(StringDecoder.decode("", "")), optJSONObject.optInt(StringDecoder.decode("", ""))));
            }
            return hashMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static UnitSetting fromJson(JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                String str = jSONObject.optString(StringDecoder.decode("", ""));
                int i = jSONObject.optInt(StringDecoder.decode("", ""));
                jSONObject.optString(StringDecoder.decode("", ""));
                return new UnitSetting(str, i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static UnitSetting defaultSetting() {
        return new UnitSetting(StringDecoder.decode("", ""), 1);
    }
}
