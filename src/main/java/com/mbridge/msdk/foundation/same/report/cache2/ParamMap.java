package com.mbridge.msdk.foundation.same.report.cache2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/** Report parameters: every value is kept as text (lists as JSON arrays); null values are left out. */
public class ParamMap extends HashMap<String, String> {
    @Override
    public String put(String key, String value) {
        return value == null ? get(key) : super.put(key, value);
    }

    public String put(String key, Object value) {
        if (value == null) return get(key);
        return super.put(key, value instanceof List ? new JSONArray((List<?>) value).toString() : String.valueOf(value));
    }

    public Map<String, String> toMap() {
        return new HashMap<>(this);
    }
}
