package com.anythink.core.common;

import com.anythink.core.ad.PlacementConfig2;

import org.json.JSONObject;

/** Parameters of a bid request taken from the placement's strategy. */
public final class BidParamsHelper {
    private static final BidParamsHelper INSTANCE = new BidParamsHelper();

    public static BidParamsHelper getInstance() {
        return INSTANCE;
    }

    /** The placement's bid extras and options, and whether other bids are still open. */
    public static JSONObject buildBidSetting(PlacementConfig2 config, boolean hasPendingBids) {
        JSONObject setting = new JSONObject();
        JSONObject json = config.toJson();
        try {
            setting.put("format", config.getFormat());
            setting.put("pending", hasPendingBids ? 1 : 0);
            setting.put("extra", json.optJSONObject("bid_extra"));
            setting.put("options", json.optJSONObject("bid_options"));
        } catch (Exception e) {
        }
        return setting;
    }
}
