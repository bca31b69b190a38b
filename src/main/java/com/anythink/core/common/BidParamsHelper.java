package com.anythink.core.common;

import com.anythink.core.ad.PlacementConfig2;

import org.json.JSONObject;

/** Parameters of a bid request taken from the placement's strategy. */
public final class BidParamsHelper {
    private static final BidParamsHelper INSTANCE = new BidParamsHelper();

    public static BidParamsHelper getInstance() {
        return INSTANCE;
    }

    /** The placement's format, and whether other bids are still open. */
    public static JSONObject buildBidSetting(PlacementConfig2 config, boolean hasPendingBids) {
        JSONObject setting = new JSONObject();
        try {
            setting.put("format", config.getFormat());
            setting.put("pending", hasPendingBids ? 1 : 0);
        } catch (Exception e) {
        }
        return setting;
    }

    /** The placement's bid extras. */
    public static JSONObject buildBidExtra(PlacementConfig2 config) {
        return config.toJson().optJSONObject("bid_extra");
    }

    /** The placement's bid options. */
    public static JSONObject buildBidOptions(PlacementConfig2 config) {
        return config.toJson().optJSONObject("bid_options");
    }
}
