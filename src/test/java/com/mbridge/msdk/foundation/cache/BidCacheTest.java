/*
 * Covers CampaignCacheManager for unit "u13": storing bids with encoded prices, skipping free
 * bids, trimming to the best ones, and filling tracking links. bid() builds a one-campaign list
 * whose price is set through CodecUtils.encode, and the cache reads that price back as a number.
 */
package com.mbridge.msdk.foundation.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.mbridge.msdk.foundation.TestSdk;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.NativeVideoTracking;
import com.mbridge.msdk.foundation.tools.CodecUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bids with a price are cached per unit; only the best ones are kept; free bids are not stored; tracking links are filled in per list. */
@RunWith(RobolectricTestRunner.class)
public class BidCacheTest {
    /**
     * Returns a one-element list, matching the list parameter of insertCampaigns; the request id
     * is "r-" plus the campaign id.
     */
    private static List<CampaignEx> bid(String id, String price) {
        CampaignEx c = new CampaignEx();
        c.setId(id);
        c.setRequestId("r-" + id);
        c.setEcppv(CodecUtils.encode(price));
        return Collections.singletonList(c);
    }

    @Test
    public void keepsTheBestBids() throws Exception {
        TestSdk.setUp();
        // Built with a one-element array holding an empty object; the tracking test passes an
        // empty array.
        CampaignCacheManager cache = new CampaignCacheManager("u13", new JSONArray().put(new JSONObject()));
        // A price of "0" stores nothing, so insertCampaigns returns 0 and only the two priced bids
        // are fetched below.
        assertEquals(0, cache.insertCampaigns(bid("free", "0"), "token"));
        cache.insertCampaigns(bid("high", "2.5"), "token");
        cache.insertCampaigns(bid("low", "1.0"), "token");
        // With -1 the fetch returns both stored rows, "high" and "low".
        List<CachedCampaign> cached = cache.fetchCampaigns(-1);
        assertEquals(2, cached.size());

        List<CampaignCacheManager.ScoredCampaign> scored = new ArrayList<>();
        // Scores each cached bid by its own price.
        for (CachedCampaign c : cached) scored.add(new CampaignCacheManager.ScoredCampaign(c.getPrice(), c));
        // Keeping 1 of the scores 2.5 and 1.0 leaves only "high"; "low" is removed from the store.
        cache.keepTopBids(scored, 1);

        cached = cache.fetchCampaigns(-1);
        assertEquals(1, cached.size());
        assertEquals("high", cached.get(0).getCampaignId());
        assertEquals(2.5, cached.get(0).getPrice(), 0.0);
    }

    @Test
    public void fillingTrackingLinksKeepsEachMidpointList() throws Exception {
        TestSdk.setUp();
        NativeVideoTracking tracking = new NativeVideoTracking();
        tracking.setMidpointUrls(new String[]{"https://t.example/mid1"});
        tracking.setMidpointUrlsSecond(new String[]{"https://t.example/mid2"});
        CampaignEx campaign = bid("video", "1.0").get(0);
        campaign.setNativeVideoTracking(tracking);
        // Afterward the second midpoint list must still hold its own single link and not be
        // replaced by the first list's link.
        new CampaignCacheManager("u13", new JSONArray()).fillTrackingUrls(Collections.singletonList(campaign), null, "rid", 1, "", 1, 1.0);
        assertArrayEquals(new String[]{"https://t.example/mid2"}, campaign.getNativeVideoTracking().getMidpointUrlsSecond());
    }
}
