package com.anythink.core.frequency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.anythink.core.ad.OfferConfigStore;
import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.BaseAd;
import com.anythink.core.bidding.TestBidAdapter;
import com.anythink.core.common.AdCacheManager2;
import com.anythink.core.common.AdStatus;
import com.anythink.core.common.Singletons;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheItem;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.AdRequest;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.db.CacheManager;
import com.anythink.core.common.task.TaskScheduler;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Frequency caps per placement and per source, pacing after a show, show limits per window. */
@RunWith(RobolectricTestRunner.class)
public class FrequencyTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ATSDK.init(app, "app-f", "key-f");
    }

    @Test
    public void placementAndSourceCapsCountImpressions() throws Exception {
        FrequencyManager frequency = FrequencyManager.getInstance(app);
        PlacementConfig2 config = PlacementConfig2.parse("pl-f", new JSONObject("{\"day_cap\":2,\"priority\":1}"));
        AdCandidate source = new AdCandidate(3);
        source.setUnitId("u-f");
        source.setDailyCap(1);
        source.setHourlyCap(-1);

        assertFalse(frequency.isFrequencyCapped(config, "pl-f"));
        assertFalse(frequency.isOfferCapped("pl-f", source, 1));
        frequency.recordImpression("1", "pl-f", "u-f");
        assertFalse(frequency.isFrequencyCapped(config, "pl-f"));
        assertTrue(frequency.isOfferCapped("pl-f", source, 1));
        frequency.recordImpression("1", "pl-f", "u-other");
        assertTrue(frequency.isFrequencyCapped(config, "pl-f"));
        // a placement without caps is never capped
        assertFalse(frequency.isFrequencyCapped(PlacementConfig2.parse("pl-g", new JSONObject()), "pl-f"));
    }

    /** A bid request's figures hold a source's shows of today: one shown on an earlier day counts none. */
    @Test
    public void bidFiguresCountTodaysShowsOnly() {
        FrequencyManager frequency = FrequencyManager.getInstance(app);
        frequency.recordImpression("1", "pl-d", "u-d");
        // the day turns while the app runs: the source's counters still carry the earlier day
        frequency.records.get("pl-d").getEntry("u-d").placementKey = "earlier-day";
        assertEquals(0, CacheManager.getInstance(app).queryItems(Collections.singletonList("u-d")).get(0).getPrimaryValue());
    }

    private static void cache(PlacementConfig2 config, String unitId) {
        AdCandidate source = new AdCandidate(3);
        source.setUnitId(unitId);
        TestBidAdapter adapter = new TestBidAdapter();
        adapter.setUnitGroupInfo(source);
        OfferInfo offer = new OfferInfo();
        offer.setPlacementId("pl-s");
        // the show reads the placement id under the offer's "request id"
        offer.setRequestId("pl-s");
        offer.setPlacementId3(unitId);
        // the waterfall gives a source without a bid an empty bid request id
        offer.setRequestId3("");
        // the load's session, as AdStatus.startWaterfall hands it to the offer
        offer.setSessionId(new AdRequest(config).getSessionId());
        adapter.setTrackingInfo(offer);
        AdCacheManager2.getInstance().cacheAdsFromAdapter("pl-s", adapter,
                Collections.singletonList(new BaseAd() {
                }), 60000L);
    }

    /** A shown ad counts as an impression of its placement: with a day cap of 1 the next ad is held back. */
    @Test
    public void shownAdIsCountedByThePlacementCap() throws Exception {
        Singletons.reset(SdkManager.class, "instance");
        Singletons.reset(OfferConfigStore.class, "instance");
        Singletons.reset(TaskScheduler.class, "instance");
        ATSDK.init(app, "app-s", "key-s");
        PlacementConfig2 config = PlacementConfig2.parse("pl-s", new JSONObject("{\"format\":1,\"day_cap\":1}"));
        OfferConfigStore.getInstance(app).saveStrategy("pl-s", config, null, 0);
        cache(config, "u-first");
        cache(config, "u-second");
        AdStatus status = AdStatus.getInstance(app, "pl-s", "1");
        AdCacheItem shown = status.getValidAd(app, false, false, null);
        assertNotNull(shown);

        AdCacheManager2.getInstance().notifyWinner(app, shown);
        for (long end = System.currentTimeMillis() + 10000; AdCacheManager2.getInstance().getCachedAds("pl-s").size() > 1
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        // the shown ad left the cache, and the one left is capped
        assertEquals(1, AdCacheManager2.getInstance().getCachedAds("pl-s").size());
        assertTrue(FrequencyManager.getInstance(app).isFrequencyCapped(config, "pl-s"));
        assertFalse(status.getAdStatus(app, null).isReady());
    }

    @Test
    public void pacingAndShowLimits() throws Exception {
        PlacementConfig2 paced = PlacementConfig2.parse("pl-p", new JSONObject("{\"pacing_ms\":60000,\"show_cap\":2}"));
        assertFalse(IntervalGuard.isInCooldown("pl-p", PlacementConfig2.parse("pl-p", new JSONObject())));
        IntervalGuard.saveLastTime("pl-p");
        assertTrue(IntervalGuard.isInCooldown("pl-p", paced));

        assertFalse(ShowCounter.isInPacing("pl-p", paced));
        ShowCounter.getInstance().countShow(app, "pl-p", paced);
        assertFalse(ShowCounter.isInPacing("pl-p", paced));
        ShowCounter.getInstance().countShow(app, "pl-p", paced);
        assertTrue(ShowCounter.isInPacing("pl-p", paced));
    }
}
