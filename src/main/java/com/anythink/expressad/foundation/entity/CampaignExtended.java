/*
 * Adds a top-level price reader and a view of the nested bid_info part to a campaign.
 */
package com.anythink.expressad.foundation.entity;

import java.util.Map;

/** A campaign with its bid data. */
public class CampaignExtended extends CampaignInfo {
    /**
     * Reads the campaign's own price, not the one inside bid_info.
     */
    public final String getPrice() {
        return str("price");
    }

    /**
     * Null when bid_info is missing or is no JSON object; otherwise BidInfo wraps the campaign's
     * own nested map.
     */
    public final BidInfo getBidInfo() {
        Map<String, Object> part = part(data, "bid_info");
        return part == null ? null : new BidInfo(part);
    }
}
