package com.anythink.expressad.config;

import org.json.JSONObject;

/**
 * Settings of the express campaigns: retry of failed tracking urls (attempts, delay, lifetime and which
 * url types are retried), preload, cookie passing and the time limits of shown campaigns.
 */
public class CampaignConfig {
    private final JSONObject json;

    public CampaignConfig(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    public final boolean isPreload() {
        return json.optInt("preload", 0) == 1;
    }

    public final int getAdType() {
        return json.optInt("ad_type", 1);
    }

    public final int getMaxLoadCount() {
        return json.optInt("max_load_count", 3);
    }

    /** Seconds between two attempts of a failed url. */
    public final int getMessageDelay() {
        return json.optInt("message_delay", 10);
    }

    /** Seconds a failed url is retried for. */
    public final int getExpireTime() {
        return json.optInt("expire_time", 600);
    }

    /** Whether click-url requests (types 3, 4) are retried. */
    public final int getTypeOneLimit() {
        return json.optInt("retry_click", 1);
    }

    /** Whether impression requests (types 1, 2) are retried. */
    public final int getTypeTwoLimit() {
        return json.optInt("retry_impression", 1);
    }

    public final boolean isCookieEnabled() {
        return json.optInt("cookie", 0) == 1;
    }

    /** Seconds a shown campaign may be old. */
    public final int getPingMode() {
        return json.optInt("ping_mode", 0);
    }

    /** Seconds a campaign may take to come after its request. */
    public final int getPreCampaignTime() {
        return json.optInt("pre_campaign_time", 0);
    }
}
