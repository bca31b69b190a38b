package com.anythink.core.common.config2;

import java.util.ArrayList;
import java.util.List;

/** What {@link AdCache3#collectCandidates} found: the usable ads by price and the one matching a bid. */
public class PlacementCache {
    public List<AdCacheItem> items;
    public AdCacheItem matchedItem;
    public boolean anyActive;

    public final List<AdCacheItem> getItems() {
        return items;
    }

    /** The ad matching the bid, else the highest-priced one, or null. */
    public final AdCacheItem getItem() {
        if (matchedItem != null) {
            return matchedItem;
        }
        return items == null || items.isEmpty() ? null : items.get(0);
    }

    public final AdCacheItem getResult() {
        return getItem();
    }

    /** The ads as bid entries (source and its bid). */
    public final List<OfferItemList.OfferItem> getOfferItems() {
        if (items == null || items.isEmpty()) {
            return null;
        }
        List<OfferItemList.OfferItem> list = new ArrayList<>(items.size());
        for (AdCacheItem item : items) {
            AdCandidate unit = item.getAdapter().getUnitGroupInfo();
            list.add(new OfferItemList.OfferItem(unit, unit.getBidResult()));
        }
        return list;
    }
}
