/*
 * Tests placement loading and showing: a load with no stored strategy that reports failure, a
 * waterfall run where the dearer source fails and the cheaper one fills and is cached, a
 * header-bidding run with nothing to do, and choosing the highest-eCPM cached ad. The two adapters
 * answer at once inside loadAd and record what they were given in static AtomicReferences, which
 * tests read after their latch releases. Helpers build and store a strategy, assemble an
 * AdWaterfallController, create priced sources and put ads straight into AdCacheManager2.
 */
package com.anythink.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.anythink.core.ad.OfferConfigStore;
import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.BaseAd;
import com.anythink.core.common.config.AdLoadListener;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheItem;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.AdLoadRequest;
import com.anythink.core.common.config2.OfferInfo;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Placement load through the waterfall, picking the best cached ad to show. */
@RunWith(RobolectricTestRunner.class)
public class AdStatusTest {
    /** A network adapter that fills at once with one ad. */
    public static final class FillingAdapter extends ATBaseAdAdapter {
        /**
         * Last server-extras map handed to loadAd; the waterfall test reads pl_id and req_id from
         * it. Static, so each load overwrites it.
         */
        static final AtomicReference<Map<String, Object>> serverExtras = new AtomicReference<>();

        @Override
        public String getNetworkName() {
            return "test";
        }

        @Override
        public String getNetworkPlacementId() {
            return "net-1";
        }

        @Override
        public String getNetworkSDKVersion() {
            return "1.0";
        }

        @Override
        public boolean initNetworkObject(Context context, Map<String, Object> server, Map<String, Object> local) {
            return true;
        }

        @Override
        public void loadAd(Context context, Map<String, Object> server, Map<String, Object> local,
                LoadListener listener) {
            serverExtras.set(server);
            // Fills synchronously inside loadAd with a single TestAd.
            listener.onAdLoaded(new TestAd());
        }

        @Override
        public boolean isAdReady() {
            return true;
        }

        @Override
        public void destory() {
        }
    }

    /** A network adapter that never fills. */
    public static final class EmptyAdapter extends ATBaseAdAdapter {
        /**
         * Unit id of the last source this adapter was asked to load, showing the waterfall tried
         * it.
         */
        static final AtomicReference<String> asked = new AtomicReference<>();

        @Override
        public String getNetworkName() {
            return "empty";
        }

        @Override
        public String getNetworkPlacementId() {
            return "net-0";
        }

        @Override
        public String getNetworkSDKVersion() {
            return "1.0";
        }

        @Override
        public boolean initNetworkObject(Context context, Map<String, Object> server, Map<String, Object> local) {
            return true;
        }

        @Override
        public void loadAd(Context context, Map<String, Object> server, Map<String, Object> local,
                LoadListener listener) {
            asked.set(getUnitGroupInfo().getUnitId());
            // Fails at once with code "3001", so the waterfall moves to its next source.
            listener.onAdLoadError("3001", "no fill");
        }

        @Override
        public boolean isAdReady() {
            return false;
        }

        @Override
        public void destory() {
        }
    }

    /**
     * Empty BaseAd subclass used as the ad object that loads and cache entries hold.
     */
    static final class TestAd extends BaseAd {
    }

    private Application app;

    @Before
    public void setUp() {
        // Both singletons are cleared so init and later getInstance calls bind to this test's
        // application under "app-4".
        Singletons.reset(SdkManager.class, "instance");
        Singletons.reset(OfferConfigStore.class, "instance");
        app = RuntimeEnvironment.getApplication();
        ATSDK.init(app, "app-4", "key-4");
    }

    /**
     * Stores a one-source strategy whose status is 1 when active and 0 otherwise; sorted_list is
     * the source array carried as a string, and the raw JSON is saved alongside the parsed config.
     */
    private PlacementConfig2 storeStrategy(String placementId, boolean active) throws Exception {
        // the ad source's own keys are hidden strings: every field of it reads the entry "", here the adapter
        JSONArray sources = new JSONArray().put(new JSONObject().put("", FillingAdapter.class.getName()));
        JSONObject json = new JSONObject().put("format", 1).put("ad_type", 1).put("status", active ? 1 : 0)
                .put("sorted_list", sources.toString());
        PlacementConfig2 config = PlacementConfig2.parse(placementId, json);
        OfferConfigStore.getInstance(app).saveStrategy(placementId, config, json, 0);
        return config;
    }

    /**
     * Listener whose latch the first load result releases; its fields are volatile because the
     * test thread reads them after await.
     */
    private static final class Outcome implements AdLoadListener {
        final CountDownLatch done = new CountDownLatch(1);
        volatile boolean loaded;
        volatile AdError error;

        @Override
        public void onAdLoaded() {
            loaded = true;
            done.countDown();
        }

        @Override
        public void onAdLoadFail(AdError adError) {
            error = adError;
            done.countDown();
        }
    }

    /**
     * The load as the program runs it: without a stored strategy the load asks the strategy server, whose address and
     * request method are hidden strings, so the request fails and the listener hears of it. (With a stored
     * strategy the load stops earlier: the request info compares the network firm with
     * Integer.parseInt of a hidden string.)
     */
    @Test
    public void loadWithoutAStrategyReportsTheFailedStrategyRequest() throws Exception {
        Outcome outcome = new Outcome();
        AdLoadRequest request = new AdLoadRequest();
        request.setContext(app);
        AdStatus status = AdStatus.getInstance(app, "pl-none", "1");
        status.startLoad(app, "1", "pl-none", request, outcome);
        assertTrue(outcome.done.await(10, TimeUnit.SECONDS));
        assertNotNull(outcome.error);
        // Once the failure is reported the AdStatus no longer counts itself as loading.
        assertTrue(!status.isLoading());
    }

    /** The waterfall of one request: the best source first, on its failure the next, whose ad is cached. */
    @Test
    public void waterfallFallsThroughToTheSourceThatFills() throws Exception {
        PlacementConfig2 config = storeStrategy("pl-wf", true);
        OfferInfo tracking = new OfferInfo();
        tracking.setPlacementId("pl-wf");
        // the offer's "request id" is the placement id under the names the waterfall reads
        tracking.setRequestId("pl-wf");
        // Network firm "0" for this run's offer.
        tracking.setNetworkFirmId("0");
        // Collects the load listeners; setting it as request.adUnit routes the run's result to
        // Outcome.
        AdLoadController listeners = new AdLoadController();
        listeners.placementId = "pl-wf";
        listeners.format = "1";
        Outcome outcome = new Outcome();
        listeners.addListener(outcome);
        AdLoadRequest request = new AdLoadRequest();
        request.setContext(app);
        request.adUnit = listeners;

        AdWaterfallController run = waterfall(config, "req-wf", tracking, request);
        // The run is started before it is handed its candidates and before onStart sends the first
        // request.
        run.startLoad();
        // eCPM 2.0 outranks filling-src's 1.0, so this failing source is asked first;
        // EmptyAdapter.asked confirms it.
        AdCandidate empty = source("empty-src", 2.0);
        empty.setFormat(EmptyAdapter.class.getName());
        AdCandidate filling = source("filling-src", 1.0);
        // Two waterfall candidates and an empty second list, so the run has no header-bid sources.
        run.handleCandidates(new java.util.ArrayList<>(java.util.Arrays.asList(empty, filling)),
                new java.util.ArrayList<AdCandidate>(), null);
        run.onStart();

        assertTrue(outcome.done.await(10, TimeUnit.SECONDS));
        assertTrue(outcome.loaded);
        assertEquals("empty-src", EmptyAdapter.asked.get());
        // the adapter is handed the placement id and the request id of the run
        assertEquals("pl-wf", FillingAdapter.serverExtras.get().get("pl_id"));
        assertEquals("req-wf", FillingAdapter.serverExtras.get().get("req_id"));
        // Only filling-src filled, so it is the first entry cached for the placement.
        assertEquals("filling-src", AdCacheManager2.getInstance().getCachedAds("pl-wf").get(0)
                .getAdapter().getUnitGroupInfo().getUnitId());
        assertTrue(run.isFinished);
    }

    /** A header-bidding run with no source and no cached ad, evaluated: its fallback runs once. */
    @Test
    public void headerBiddingFallbackRunsOnceWhenNothingIsPending() throws Exception {
        AdLoadRequest request = new AdLoadRequest();
        request.setContext(app);
        // A bare OfferInfo with no ids; this run only needs to evaluate with nothing to load.
        AdWaterfallController run = waterfall(storeStrategy("pl-hb", true), "req-hb", new OfferInfo(), request);
        run.isHeaderBidding = true;
        run.startLoad();
        run.trigger();
        // isCacheChecked shows the cache was looked at, and a null fallbackTask shows no fallback
        // is left waiting.
        assertTrue(run.isCacheChecked);
        assertNull(run.fallbackTask);
    }

    /** A waterfall run of one request on the given placement. */
    private AdWaterfallController waterfall(PlacementConfig2 config, String requestId, OfferInfo tracking,
            AdLoadRequest request) {
        // Fills the run's extra info, tracking and request, then calls init with StoreParams whose
        // AdRequest wraps the placement's config.
        AdWaterfallController run = new AdWaterfallController(app);
        run.extraInfo = new java.util.HashMap<>();
        run.trackingInfo = tracking;
        run.setAdRequest(request);
        com.anythink.core.common.loader.StoreParams params = new com.anythink.core.common.loader.StoreParams();
        params.placementId = config.getPlacementId();
        params.requestId = requestId;
        params.request = new com.anythink.core.common.config2.AdRequest(config);
        run.init(params);
        return run;
    }

    /**
     * Format holds the adapter class name the load instantiates, and the eCPM sets the source's
     * rank.
     */
    private static AdCandidate source(String id, double price) {
        AdCandidate unit = new AdCandidate(3);
        unit.setUnitId(id);
        unit.setFormat(FillingAdapter.class.getName());
        unit.setEcpm(price);
        return unit;
    }

    /**
     * Puts one TestAd into the cache under the placement with a cache time of 60000, without any
     * load running.
     */
    private static void cache(String placementId, AdCandidate unit) {
        FillingAdapter adapter = new FillingAdapter();
        adapter.setUnitGroupInfo(unit);
        OfferInfo offer = new OfferInfo();
        offer.setPlacementId(placementId);
        adapter.setTrackingInfo(offer);
        AdCacheManager2.getInstance().cacheAdsFromAdapter(placementId, adapter,
                Collections.singletonList(new TestAd()), 60000L);
    }

    @Test
    public void bestCachedAdIsPickedForShow() throws Exception {
        storeStrategy("pl-show", true);
        // The cheaper ad is cached first, so picking "dear" below shows that price decides, not
        // insertion order.
        cache("pl-show", source("cheap", 1.0));
        cache("pl-show", source("dear", 2.5));
        AdStatus status = AdStatus.getInstance(app, "pl-show", "1");
        AdCacheItem best = status.getValidAd(app, false, false, null);
        assertEquals("dear", best.getAdapter().getUnitGroupInfo().getUnitId());
        ATAdStatusInfo info = status.getAdStatus(app, null);
        assertTrue(info.isReady());
        // The top ad's eCPM matches the 2.5 of the ad picked above.
        assertEquals(2.5, info.getATTopAdInfo().getEcpm(), 0.0);
    }
}
