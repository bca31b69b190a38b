package com.anythink.core.common.config2;

import com.anythink.core.ad.PlacementConfig2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** The strategy one waterfall load runs on: the placement's config as it was when the load started. */
public class AdRequest {
    private final PlacementConfig2 config;
    private final long timestamp = System.currentTimeMillis();
    private final Map<String, Object> requestParams = new HashMap<>();
    private final Map<String, Object> requestExtras = new HashMap<>();

    public AdRequest(PlacementConfig2 config) {
        this.config = config;
    }

    private JSONObject json() {
        return config != null ? config.toJson() : new JSONObject();
    }

    public final PlacementConfig2 getPlacementConfig() {
        return config;
    }

    /** The config that builds per-source request parameters. */
    public final PlacementConfig2 getHelper() {
        return config;
    }

    /** Until when the ads loaded under this strategy count as ready (load time plus the ad cache time). */
    public final long getTimestamp() {
        return timestamp + json().optLong("ad_cache_ms", 30L * 60 * 1000);
    }

    /** The session's format (as text): the show's impression counts and its AdStatus are kept under it. */
    public final String getSessionId() {
        return config != null ? String.valueOf(config.getFormat()) : "";
    }

    /** The traffic group the strategy puts the user in. */
    public final String getGroupId() {
        return config != null ? config.getTrafficGroupId() : "";
    }

    public final boolean isValid() {
        return config != null && config.isActive();
    }

    /** Ads to fill before the waterfall stops. */
    public final int getFillLimit() { return json().optInt("fill_limit", 1); }
    /** Delay before the next layer of the waterfall starts (-1: none). */
    public final long getDelayTime() { return json().optLong("layer_delay_ms", -1L); }
    /** Delay before a failed load is retried. */
    public final long getDelayMillis() { return json().optLong("retry_delay_ms", 10000L); }
    public final int getAdMode() { return json().optInt("ad_mode"); }
    public final long getLoadTimeout() { return json().optLong("load_timeout_ms", 30000L); }
    public final boolean isFallbackEnabled() { return json().optInt("fallback") == 1; }
    public final double getBidPrice() { return json().optDouble("bid_price", 0d); }
    public final double getBidRate() { return json().optDouble("bid_rate", 1d); }

    public final Map<String, Object> getRequestParams() {
        return requestParams;
    }

    public final Map<String, Object> getRequestExtras() {
        return requestExtras;
    }
}
