package com.mbridge.msdk.foundation.same.cache;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Per-unit values (request timestamps, unit settings, extras) kept for the unit's next requests. */
public final class UnitCache {
    private static final Map<String, Map<String, String>> VALUES = new ConcurrentHashMap<>();

    private UnitCache() {
    }

    public static String get(String unitId, String key) {
        if (TextUtils.isEmpty(unitId) || key == null) return "";
        Map<String, String> m = VALUES.get(unitId);
        String v = m == null ? null : m.get(key);
        return v == null ? "" : v;
    }
}
