package com.anythink.core.common;

import com.anythink.core.ad.PlacementConfig2;

/** Time limits of the header bidding of a placement. */
public final class BidTimeoutHelper {
    private static final BidTimeoutHelper INSTANCE = new BidTimeoutHelper();

    public static BidTimeoutHelper getInstance() {
        return INSTANCE;
    }

    /** How long bids are waited for: the placement's value, 0 without bid sources. */
    public static long getBidTimeout(PlacementConfig2 config, boolean hasBidSources) {
        return hasBidSources ? config.toJson().optLong("bid_timeout_ms", 2000L) : 0L;
    }

    /** How long the waterfall waits for bids before it starts. */
    public static long getWaitTime(PlacementConfig2 config) {
        return config.toJson().optLong("bid_wait_ms", 500L);
    }

    public static long getMaxWaitTime(PlacementConfig2 config) {
        return Math.max(getWaitTime(config), config.toJson().optLong("bid_max_wait_ms", 5000L));
    }
}
