/*
 * Keeps a list of AdCache entries for each placement. addAdCache appends to it, and
 * checkAdCacheTimeout prunes entries that AdCache.isExpired reports.
 */
package com.tradplus.ads.core;

import com.tradplus.ads.core.cache.AdCache;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The loaded ads of each placement. */
public final class AdCacheManager {
    private static final AdCacheManager INSTANCE = new AdCacheManager();
    private final ConcurrentHashMap<String, List<AdCache>> caches = new ConcurrentHashMap<>();

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public void addAdCache(String placementId, AdCache adCache) {
        // computeIfAbsent creates the list atomically, so concurrent first adds share one list.
        caches.computeIfAbsent(placementId, k -> new CopyOnWriteArrayList<>()).add(adCache);
    }

    /** Drops the placement's expired ads; true when there were any (the placement then needs a reload). */
    public boolean checkAdCacheTimeout(String placementId) {
        List<AdCache> list = placementId == null ? null : caches.get(placementId);
        if (list == null) return false;
        // One timestamp is used for the whole pass, so every entry is judged against the same
        // moment.
        long now = System.currentTimeMillis();
        boolean expired = false;
        // Iterating a CopyOnWriteArrayList walks a snapshot, so removing entries inside the loop
        // does not throw ConcurrentModificationException.
        for (AdCache cache : list) {
            if (cache.isExpired(now)) {
                list.remove(cache);
                expired = true;
            }
        }
        return expired;
    }
}
