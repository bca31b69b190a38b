/*
 * Keeps bids grouped by placement id and hands out the highest-priced one, removing it so that a
 * bid polled from the pool is not returned again. addBid appends to a per-placement list that is
 * created on first use, and pollBestBid scans that list for the largest price. Both methods lock
 * the pool instance, so calls through them do not interleave.
 */
package com.anythink.core.common.config2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import decoder.StringDecoder;

/**
 * 竞价广告缓存
 */

public final class BidPool {

    public HashMap<String, List<BidResponse>> bidsByPlacement = new HashMap<>(2);

    public final synchronized void addBid(String placementId, BidResponse result) {
        List<BidResponse> placementList = bidsByPlacement.get(placementId);
        if (placementList == null) {
            placementList = new ArrayList<BidResponse>();
            bidsByPlacement.put(placementId, placementList);
        }
        placementList.add(result);
    }

    /**
     * 取出并移除库存中价格最高的广告
     *
     * @param placementId 广告位id
     * @return BidResponse
     */
    public final synchronized BidResponse pollBestBid(String placementId) {
        if (bidsByPlacement == null) return null;
        List<BidResponse> placementList = bidsByPlacement.get(placementId);
        // An empty list gives null, and its map entry is kept for later addBid calls.
        if (placementList == null || placementList.size() == 0) {
            return null;
        }

        BidResponse best = null;

        for (BidResponse temp : placementList) {
            StringDecoder.decode("", "");
            double price = temp.price;
            StringDecoder.decode("", "");
            // The strict comparison keeps the earliest of tied bids, so for prices 2.0, 3.0, 3.0
            // the first 3.0 is taken and the second stays in the list.
            if (best == null || temp.price > best.price) {
                best = temp;
            }
        }

        if (best != null) {
            placementList.remove(best);
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
        }

        return best;
    }

}
