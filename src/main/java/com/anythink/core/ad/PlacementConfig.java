package com.anythink.core.ad;

import org.json.JSONArray;
import org.json.JSONObject;

/** Statistics settings of a placement: the bidding-list trim rule and the user-value record window. */
public final class PlacementConfig {
    private final JSONObject json;

    private PlacementConfig(JSONObject json) {
        this.json = json;
    }

    public static PlacementConfig parse(JSONObject json) {
        return json == null ? null : new PlacementConfig(json);
    }

    public int getType() { return json.optInt("type"); }
    /** Records kept per slot. */
    public int getLimit() { return json.optInt("limit", 50); }
    public long getInterval() { return json.optLong("interval"); }
    public long getTimeout() { return json.optLong("timeout"); }
    public int getCount() { return json.optInt("count"); }
    public int getMaxCount() { return json.optInt("max_count"); }
    /** Days of records a statistic looks back over. */
    public int getDays() { return json.optInt("days", 7); }
    public int getFilterMode() { return json.optInt("filter_mode"); }
    public int getSlotMode() { return json.optInt("slot_mode"); }
    /** Bidding units kept ahead of the price cut. */
    public int getMinSize() { return json.optInt("min_size"); }
    public double getRatio() { return json.optDouble("ratio", 1d); }
    public String getExtraInfo() { return json.optString("extra"); }

    public int[] getFilterIds() {
        JSONArray array = json.optJSONArray("filter_ids");
        if (array == null) {
            return null;
        }
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.optInt(i);
        }
        return ids;
    }
}
