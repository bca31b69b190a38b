package com.anythink.core.common;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/** What the ad cache holds, as sent along with strategy and bid requests. */
public final class PlacementCache {
    private static final PlacementCache INSTANCE = new PlacementCache();

    public static PlacementCache getInstance() {
        return INSTANCE;
    }

    /** Placements with cached ads. */
    public JSONArray getPlacementIds() {
        JSONArray ids = new JSONArray();
        for (Map.Entry<String, Integer> entry : AdCacheManager2.getInstance().getCachedCounts().entrySet()) {
            if (entry.getValue() > 0) {
                ids.put(entry.getKey());
            }
        }
        return ids;
    }

    /** Cached ads over all placements. */
    public int getSavedCount() {
        int count = 0;
        for (int value : AdCacheManager2.getInstance().getCachedCounts().values()) {
            count += value;
        }
        return count;
    }

    /** Cached ads per placement. */
    public JSONObject getCachedInfo() {
        return new JSONObject(AdCacheManager2.getInstance().getCachedCounts());
    }
}
