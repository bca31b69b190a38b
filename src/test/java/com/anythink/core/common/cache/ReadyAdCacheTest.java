/*
 * Exercises the ready-ad cache and its price order, after `ATSDK.init` has run. Each item wraps a
 * `TestBidAdapter` whose `AdCandidate` carries a unit id and an ecpm. The test checks three
 * things: the items' natural order, eviction when `setMaxSize` is exceeded, and which item
 * `collectCandidates` returns with and without a bid. An item already past its valid time is not
 * returned.
 */
package com.anythink.core.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.anythink.core.api.ATSDK;
import com.anythink.core.bidding.TestBidAdapter;
import com.anythink.core.common.Singletons;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdBatch;
import com.anythink.core.common.config2.AdCache3;
import com.anythink.core.common.config2.AdCacheItem;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.BidResponse;
import com.anythink.core.common.config2.PlacementCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ready ads by price (lowest evicted first), matched to their bid. */
@RunWith(RobolectricTestRunner.class)
public class ReadyAdCacheTest {
    /**
     * Builds an item cached at the current time, with the given valid time and a 60-second max
     * age. A negative `validMillis` makes the item stale from the start.
     */
    private static AdCacheItem ready(String unitId, double ecpm, long validMillis) {
        AdCandidate unit = new AdCandidate(2);
        unit.setUnitId(unitId);
        unit.setEcpm(ecpm);
        TestBidAdapter adapter = new TestBidAdapter();
        adapter.setUnitGroupInfo(unit);
        AdCacheItem item = new AdCacheItem();
        item.setAdapter(adapter);
        item.setCacheTime(System.currentTimeMillis());
        item.setValidTime(validMillis);
        item.setMaxAge(60000L);
        return item;
    }

    /**
     * Each batch holds exactly one item, so every `putEntry` adds a single ad under its own key.
     */
    private static AdBatch batch(String key, AdCacheItem item) {
        return new AdBatch(key, Collections.singletonList(item));
    }

    @Test
    public void cacheKeepsTheBestAdsAndMatchesTheBid() throws Exception {
        ATSDK.init(RuntimeEnvironment.getApplication(), "app-c", "key-c");
        AdCacheItem low = ready("u-low", 1d, 60000L);
        AdCacheItem mid = ready("u-mid", 2d, 60000L);
        AdCacheItem high = ready("u-high", 3d, 60000L);
        BidResponse bid = new BidResponse(true, 2d, "t-mid", 2d, null, null, null);
        // Binding this bid to mid's unit is what lets `collectCandidates(bid)` pick mid, even
        // though high pays more.
        mid.getAdapter().getUnitGroupInfo().bind(bid, 0, 1, 1);

        List<AdCacheItem> sorted = new ArrayList<>(Arrays.asList(low, high, mid));
        // Items compare by ecpm from highest to lowest, so the input order low, high, mid sorts to
        // high (3), mid (2), low (1).
        Collections.sort(sorted);
        assertEquals(Arrays.asList(high, mid, low), sorted);

        AdCache3 cache = new AdCache3("pl-c", "u");
        // With room for two, the third put pushes out the cheapest entry: low, at ecpm 1, is
        // destroyed rather than just dropped.
        cache.setMaxSize(2);
        cache.putEntry("a", batch("a", low));
        cache.putEntry("b", batch("b", mid));
        cache.putEntry("c", batch("c", high));
        assertTrue(low.isDestroyed());

        // The items come back in price order. `getItem` is the one matching the bid, while a null
        // bid yields the top price, high.
        PlacementCache found = cache.collectCandidates(bid);
        assertEquals(Arrays.asList(high, mid), found.getItems());
        assertSame(mid, found.getItem());
        assertTrue(found.anyActive);
        assertSame(high, cache.collectCandidates(null).getItem());

        // an ad past its valid time leaves the cache
        AdCache3 stale = new AdCache3("pl-c", "v");
        // A valid time of -1 is already over, so even an ecpm of 5 yields no item.
        stale.putEntry("d", batch("d", ready("u-old", 5d, -1L)));
        assertNull(stale.collectCandidates(null).getItem());
    }

    /** The offer cache made before the SDK had its context opens its record store when an offer is asked for. */
    @Test
    public void offerCacheMadeBeforeTheSdkFindsNoOfferForAnUncachedPlacement() {
        Singletons.reset(SdkManager.class, "instance");
        Singletons.reset(OfferCache.class, "instance");
        OfferCache cache = OfferCache.getInstance();
        ATSDK.init(RuntimeEnvironment.getApplication(), "app-o", "key-o");
        assertNull(cache.getOffer("pl-o", "t"));
    }
}
