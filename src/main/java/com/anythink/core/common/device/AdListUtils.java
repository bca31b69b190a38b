/*
 * Static helpers over ad candidate lists: a null-safe emptiness test, a scan for instant units and
 * a fallback test. buildBidList merges a cached group's offer items with a still-valid bid for the
 * same candidate.
 */
package com.anythink.core.common.device;

import com.anythink.core.bidding.BidCache;
import com.anythink.core.common.AdCacheManager2;
import com.anythink.core.common.config2.AdCache3;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.BidResponse;
import com.anythink.core.common.config2.OfferItemList.OfferItem;

import java.util.ArrayList;
import java.util.List;

public final class AdListUtils {
    /**
     * Null entries are skipped; a null or empty list gives false.
     */
    public static boolean hasInstantUnit(List<AdCandidate> list) {
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                AdCandidate candidate = list.get(i);
                if (candidate != null && candidate.isInstant()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isNotEmpty(List<AdCandidate> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isFallbackUnit(AdCandidate candidate) {
        // True only for network firm 15 when the candidate is not bidding.
        return candidate.getNetworkFirmId() == 15 && !candidate.isBidding();
    }

    /**
     * Returns null when the candidate or its cached group is missing. With no bid, or an expired
     * one, the group's items come back as they are. Otherwise an OfferItem pairing candidate and
     * bid is appended, creating the list if needed.
     */
    public static List<OfferItem> buildBidList(String str, AdCandidate candidate) {
        if (candidate == null) {
            return null;
        }
        AdCache3 cache = AdCacheManager2.getInstance().getGroup(str, candidate);
        if (cache == null) {
            return null;
        }
        List<OfferItem> items = cache.collectCandidates(null).getOfferItems();
        BidResponse bidResponse = BidCache.getInstance().getBid(str, candidate);
        if (bidResponse == null || bidResponse.isExpired()) {
            return items;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(new OfferItem(candidate, bidResponse));
        return items;
    }
}
