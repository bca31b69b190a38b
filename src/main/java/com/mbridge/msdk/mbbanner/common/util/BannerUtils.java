package com.mbridge.msdk.mbbanner.common.util;

import com.mbridge.msdk.foundation.same.cache.UnitCache;

import codec.StringDecoder;

/** Per-unit banner state kept in the unit cache. */
public final class BannerUtils {
    private BannerUtils() {
    }

    /** The ids of the banner campaigns the user closed for the unit, as the request sends them. */
    public static String getCloseIds(String unitId) {
        String ids = UnitCache.get(unitId, StringDecoder.decode("", ""));
        return ids == null ? "" : ids;
    }
}
