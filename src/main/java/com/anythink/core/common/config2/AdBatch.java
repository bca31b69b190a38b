package com.anythink.core.common.config2;

import com.anythink.core.common.device.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/** The ready ads that one load of one ad source brought, kept together in {@link AdCache3}. */
public class AdBatch {
    private final String key;
    private final List<AdCacheItem> items;

    public AdBatch(String key, List<AdCacheItem> items) {
        this.key = key;
        this.items = new ArrayList<>(items);
    }

    public final String getKey() {
        return key;
    }

    /** The first ad of the batch that is not destroyed, or null. */
    public final synchronized AdCacheItem getItem() {
        for (AdCacheItem item : items) {
            if (!item.isDestroyed()) {
                return item;
            }
        }
        return null;
    }

    public final synchronized int getItemCount() {
        return items.size();
    }

    /** A batch that still holds an ad within its cache time. */
    public final synchronized boolean isActive() {
        for (AdCacheItem item : items) {
            if (item.isFresh()) {
                return true;
            }
        }
        return false;
    }

    /** Price of the batch's ad: the lowest price is evicted first. */
    public final double getSortKey() {
        AdCacheItem item = getItem();
        return item == null ? 0d : CommonUtils.getPrice(item.getAdapter().getUnitGroupInfo());
    }

    /** Equal prices: the ad that expires first is evicted first. */
    public final long getTieBreaker() {
        AdCacheItem item = getItem();
        return item == null ? 0L : item.getExpireTime();
    }

    /** Gives every ad of the batch the waterfall order {@code sortOrder}. */
    public final synchronized void apply(int sortOrder) {
        for (AdCacheItem item : items) {
            if (item.getAdapter() != null && item.getAdapter().getUnitGroupInfo() != null) {
                item.getAdapter().getUnitGroupInfo().setSortOrder(sortOrder);
            }
        }
    }

    public final synchronized void release(AdCacheItem item) {
        if (items.remove(item)) {
            item.destroy2();
        }
    }

    public final synchronized void destroy() {
        for (AdCacheItem item : items) {
            item.destroy2();
        }
        items.clear();
    }
}
