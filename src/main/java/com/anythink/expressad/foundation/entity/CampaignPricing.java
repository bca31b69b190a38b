/*
 * Reads a campaign's nested pricing map, which it shares rather than copies. Its string readers
 * give an empty string for missing keys by way of CampaignInfo.str.
 */
package com.anythink.expressad.foundation.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** The pricing part of a campaign: its impression, click and win-notice urls and extra tracking urls. */
public class CampaignPricing implements Serializable {
    private final Map<String, Object> part;

    CampaignPricing(Map<String, Object> part) {
        this.part = part;
    }

    public final String getImpressionUrl() {
        return CampaignInfo.str(part, "impression_url");
    }

    public final String getClickUrl() {
        return CampaignInfo.str(part, "click_url");
    }

    public final String getNotifyUrl() {
        return CampaignInfo.str(part, "notify_url");
    }

    /**
     * Null when track_urls is missing or holds no list, unlike CampaignInfo's own list reader,
     * which gives an empty list. Otherwise each item is turned into text in order, and a null item
     * becomes "null".
     */
    public final String[] getTrackUrls() {
        Object value = part.get("track_urls");
        if (!(value instanceof List)) {
            return null;
        }
        List<?> list = (List<?>) value;
        String[] urls = new String[list.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = String.valueOf(list.get(i));
        }
        return urls;
    }
}
