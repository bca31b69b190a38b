package com.anythink.expressad.foundation.entity;

import java.io.Serializable;
import java.util.Map;

/** The bid a campaign won: its token, price and the urls of its click, impression and win notice. */
public class BidInfo implements Serializable {
    private final Map<String, Object> part;

    BidInfo(Map<String, Object> part) {
        this.part = part;
    }

    public final String getBidToken() {
        return CampaignInfo.str(part, "bid_token");
    }

    public final String getPrice() {
        return CampaignInfo.str(part, "price");
    }

    public final String getClickTrackUrl() {
        return CampaignInfo.str(part, "click_track_url");
    }

    public final String getImpressionTrackUrl() {
        return CampaignInfo.str(part, "impression_track_url");
    }

    public final String getNotifyUrl() {
        return CampaignInfo.str(part, "notify_url");
    }
}
