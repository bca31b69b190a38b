package com.anythink.core.bidding;

import com.anythink.core.api.MediationBidManager;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.BidResponse;

import java.util.concurrent.ConcurrentHashMap;

/** The latest bid of each ad source of each placement, kept for reuse while it is valid. */
public final class BidCache {
    private static final BidCache INSTANCE = new BidCache();

    public final ConcurrentHashMap<String, BidResponse> bids = new ConcurrentHashMap<>();
    private volatile MediationBidManager bidManager;

    private BidCache() {
    }

    public static BidCache getInstance() {
        return INSTANCE;
    }

    private static String key(String placementId, String unitId) {
        return placementId + "_" + unitId;
    }

    /** The bid stored for {@code source} in the placement, expired or not, or null. */
    public BidResponse getBid(String placementId, AdCandidate source) {
        if (placementId == null || source == null) {
            return null;
        }
        return bids.get(key(placementId, source.getUnitId()));
    }

    public void put(String placementId, BidResponse bid) {
        if (placementId != null && bid != null) {
            bids.put(key(placementId, bid.unitId), bid);
        }
    }

    /** The app's own bid manager for server-side bidding, if it set one. */
    public MediationBidManager getBidManager() {
        return bidManager;
    }
}
