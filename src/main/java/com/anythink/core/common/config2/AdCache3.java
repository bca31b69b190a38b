/*
 * Keeps a bounded, keyed set of ad batches for one cache id and picks candidates from them. Every
 * pass over the entries goes through forEachEntry, which first drops batches whose item is no
 * longer usable. As a result, applyToAll, evict and collectCandidates all prune stale entries as a
 * side effect. putEntry stores a batch and then calls evict, which removes and destroys at most
 * one batch per call. release hands an item back to the batch found by its placement id and
 * removes that batch once it holds no items. The mutating methods are synchronized on this
 * instance, and collectCandidates relies on the lock taken by forEachEntry.
 */
package com.anythink.core.common.config2;

import android.text.TextUtils;

import com.anythink.core.common.device.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import stringutil.StringJoin;
import textutil.TextJoin;

public final class AdCache3 {
    private String cacheId;
    private ConcurrentHashMap<String, AdBatch> entries;
    /**
     * Cap on the entry count that evict enforces; it defaults to one, and setMaxSize ignores zero
     * or negative values, so the cap never drops below one.
     */
    private int maxSize = 1;
    private final String tag = new StringBuilder(TextJoin.join("", "")).append("").toString();

    /**
     * Callback for forEachEntry; its boolean result is never read, so returning false does not
     * stop the pass.
     */
    public interface EntryFilter {
        boolean accept(AdBatch adBatch);
    }

    public AdCache3(String str, String str2) {
        this.cacheId = StringJoin.join("", "", android.support.v4.media.f_2.j(str), str2);
        // The initial capacity of 3 only sizes the map; the effective limit is maxSize.
        this.entries = new ConcurrentHashMap<>(3);
    }

    public final void setMaxSize(int size) {
        if (size <= 0) {
            return;
        }
        this.maxSize = size;
    }

    /**
     * Applies value to each batch whose item is usable; batches with unusable items are removed
     * instead of receiving it.
     */
    public final synchronized void applyToAll(final int value) {
        TextJoin.join("", "");
        forEachEntry(new EntryFilter() {
            @Override
            public final boolean accept(AdBatch adBatch) {
                adBatch.apply(value);
                return true;
            }
        });
        TextJoin.join("", "");
    }

    public final synchronized void putEntry(String str, AdBatch adBatch) {
        // An existing batch under the same key is replaced without being destroyed, and eviction
        // then runs against the new size.
        this.entries.put(str, adBatch);
        evict();
    }

    // Once the cache holds more than maxSize entries, drops the one with the lowest sort key.
    private synchronized void evict() {
        if (this.entries.entrySet() == null) {
            return;
        }
        if (this.entries.size() <= this.maxSize) {
            TextJoin.join("", "");
            return;
        }
        TextJoin.join("", "");
        TextJoin.join("", "");
        this.entries.size();
        // Single-slot array so the anonymous filter can write the current minimum back to this
        // method.
        final AdBatch[] adBatchArr = new AdBatch[1];
        forEachEntry(new EntryFilter() {
            @Override
            public final boolean accept(AdBatch adBatch) {
                boolean isSmaller;
                if (adBatchArr[0] == null) {
                    adBatchArr[0] = adBatch;
                    isSmaller = true;
                } else {
                    // Example: sort keys (5, tie 2) and (5, tie 1) are equal, so the batch with
                    // tie breaker 1 is chosen; a sort key of 4 would win over both.
                    isSmaller = adBatch.getSortKey() < adBatchArr[0].getSortKey() || (adBatch.getSortKey() == adBatchArr[0].getSortKey() && adBatch.getTieBreaker() < adBatchArr[0].getTieBreaker());
                }
                if (isSmaller) {
                    adBatchArr[0] = adBatch;
                }
                return true;
            }
        });
        // Size is checked again because forEachEntry may have pruned unusable batches, which can
        // already bring the count within maxSize; in that case nothing is destroyed.
        if (this.entries.size() <= this.maxSize) {
            TextJoin.join("", "");
            this.entries.size();
        } else if (adBatchArr[0] != null) {
            TextJoin.join("", "");
            adBatchArr[0].getKey();
            // The chosen batch is removed by its own key and then destroyed; only one batch goes
            // per call, so a cache two or more over the cap stays over it until later calls.
            this.entries.remove(adBatchArr[0].getKey());
            adBatchArr[0].destroy();
        }
        TextJoin.join("", "");
    }

    // Collects the usable items ordered by descending price and picks the one matching the given bid.
    public final PlacementCache collectCandidates(final BidResponse bidResponse) {
        final PlacementCache placementCache;
        TextJoin.join("", "");
        placementCache = new PlacementCache();
        final List<AdCacheItem> list = new ArrayList<>(3);
        placementCache.items = list;
        forEachEntry(new EntryFilter() {
            @Override
            public final boolean accept(AdBatch adBatch) {
                // anyActive ends true if at least one usable batch reports active, whether or not
                // that batch has an item.
                if (!placementCache.anyActive && adBatch.isActive()) {
                    placementCache.anyActive = true;
                }
                AdCacheItem item = adBatch.getItem();
                if (item != null) {
                    // Insertion keeps the list in descending price, and equal prices go after
                    // existing ones. Example: with prices [5, 3], a new 4 fails at i=0 and
                    // succeeds at i=1, giving [5, 4, 3]; a new 2 reaches the last index and is
                    // appended.
                    if (list.size() != 0) {
                        int i = 0;
                        while (true) {
                            if (i >= list.size()) {
                                break;
                            }
                            AdCandidate unitGroupInfo = ((AdCacheItem) list.get(i)).getAdapter().getUnitGroupInfo();
                            if (CommonUtils.getPrice(item.getAdapter().getUnitGroupInfo()) > CommonUtils.getPrice(unitGroupInfo)) {
                                list.add(i, item);
                                break;
                            }
                            if (i == list.size() - 1) {
                                list.add(item);
                                break;
                            }
                            i++;
                        }
                    } else {
                        list.add(item);
                    }
                    BaseBid bid = item.getAdapter().getUnitGroupInfo().getBaseBid();
                    BaseBid bidResponse2 = bidResponse;
                    // Matching is by bid token; if several items match, the last one visited wins,
                    // and a null bidResponse leaves matchedItem unset.
                    if (bidResponse2 != null && bid != null && TextUtils.equals(bidResponse2.token, bid.token)) {
                        placementCache.matchedItem = item;
                    }
                }
                return true;
            }
        });
        return placementCache;
    }

    public final synchronized void release(AdCacheItem adCacheItem) {
        if (this.entries == null) {
            return;
        }
        TextJoin.join("", "");
        if (adCacheItem != null) {
            OfferInfo trackingInfo = adCacheItem.getTrackingInfo();
            // The batch is found by the item's placement id, while removal below uses the batch's
            // getKey(); a null item or no batch under that id leaves the map unchanged.
            AdBatch adBatch = this.entries.get(trackingInfo.getPlacementId());
            if (adBatch != null) {
                adBatch.release(adCacheItem);
                // An emptied batch is removed here but not destroyed, unlike in evict.
                if (adBatch.getItemCount() == 0) {
                    this.entries.remove(adBatch.getKey());
                    TextJoin.join("", "");
                    adBatch.getKey();
                }
            }
        }
        TextJoin.join("", "");
    }

    // Passes every entry whose item is still usable to the filter and removes the others.
    private synchronized void forEachEntry(EntryFilter entryFilter) {
        if (this.entries == null) {
            return;
        }
        Set<Map.Entry<String, AdBatch>> entrySet = this.entries.entrySet();
        if (entrySet == null) {
            return;
        }
        Iterator<Map.Entry<String, AdBatch>> it = entrySet.iterator();
        // Removing from the map while iterating is allowed because ConcurrentHashMap iterators are
        // weakly consistent and do not throw ConcurrentModificationException.
        while (it.hasNext()) {
            Map.Entry<String, AdBatch> next = it.next();
            AdBatch value = next.getValue();
            AdCacheItem item = value.getItem();
            // An entry with no item counts as unusable and is removed, so the filter only ever
            // sees batches holding a usable item.
            boolean usable = item != null && item.isUsable();
            if (usable) {
                TextJoin.join("", "");
                String key = next.getKey();
                TextJoin.join("", "");
                value.getSortKey();
                item.toString();
                next.getKey();
                entryFilter.accept(value);
            } else {
                TextJoin.join("", "");
                String key2 = next.getKey();
                TextJoin.join("", "");
            }
            if (!usable) {
                TextJoin.join("", "");
                String key3 = next.getKey();
                TextJoin.join("", "");
                this.entries.remove(next.getKey());
            }
        }
    }
}
