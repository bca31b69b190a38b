/*
 * These tests cover AdLoader's offer path. OfferLoadCallback.onLoadFinish, given a JSON answer,
 * reports a VideoOffer through onAdPrepared and a ready RewardAdView through onAdLoadedWithInfo.
 * An answer with no campaigns is reported as failed and sets the request's loadingMap entry to
 * false. A full loadAd against LocalServer fails, and a retry fails with the same message. A new
 * LocalServer is started for each test and stopped after it.
 */
package com.anythink.basead.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.anythink.basead.model.StringPair;
import com.anythink.basead.testutil.LocalServer;
import com.anythink.core.common.cache.LoadedAd;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.StrategyConfig2;
import com.anythink.core.common.config2.VideoOffer;
import com.anythink.expressad.reward.view.RewardAdView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import com.anythink.basead.testutil.Sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An express offer is requested, parsed, its campaign built into an express ad, and handed on. */
@RunWith(RobolectricTestRunner.class)
public class ExpressOfferLoadTest {
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Sdk.start();
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a campaign c1 with an image URL inside unit r1, then stores that unit as a JSON
     * string, not a nested object.
     */
    static String offerResponse() throws Exception {
        JSONObject campaign = new JSONObject().put("id", "c1").put("image_url", "http://127.0.0.1:9/none.png");
        String unit = new JSONObject().put("request_id", "r1").put("campaigns", new JSONArray().put(campaign)).toString();
        // the offer's keys are hidden strings (all ""): each of its fields reads the one value, the campaign unit
        JSONObject ad = new JSONObject().put("", unit);
        // The answer nests as object, object, array, then the ad object that holds the unit
        // string; the first test reads the unit string back along this same path.
        return new JSONObject().put("", new JSONObject().put("", new JSONArray().put(ad))).toString();
    }

    private static final class Listener implements AdLoader.AdLoadListener {
        /**
         * The latch is released by either the loaded or the failed callback, so await returns on
         * whichever outcome comes.
         */
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<VideoOffer> prepared = new AtomicReference<>();
        final AtomicReference<LoadedAd> loaded = new AtomicReference<>();
        final AtomicReference<StringPair> error = new AtomicReference<>();

        @Override
        public void onAdLoaded(LoadedAd loadedAd) {
        }

        @Override
        public void onAdLoadedWithInfo(VideoOffer offer, LoadedAd loadedAd) {
            loaded.set(loadedAd);
            done.countDown();
        }

        @Override
        public void onAdLoadFailed(VideoOffer offer, StringPair stringPair) {
            error.set(stringPair);
            done.countDown();
        }

        /**
         * The prepared callback does not release the latch; it only keeps the offer so its
         * response JSON can be compared.
         */
        @Override
        public void onAdPrepared(VideoOffer offer) {
            prepared.set(offer);
        }
    }

    private AdCacheInfo cacheInfo(String url) {
        AdCacheInfo info = new AdCacheInfo();
        info.placementId = "pl-1";
        // AdLoader is a singleton keyed by placementId plus requestId. The nanoTime suffix keeps
        // each call's key distinct, so entries from earlier tests do not collide.
        info.requestId = "req-" + System.nanoTime();
        info.description = url;
        info.parentUnit = StrategyConfig2.parse(null);
        return info;
    }

    @Test
    public void offerAnswerBecomesAnExpressRewardAd() throws Exception {
        Listener listener = new Listener();
        AdCacheInfo info = cacheInfo(server.url("/offer"));
        // Calling onLoadFinish directly with code 0 and the built answer skips the network request
        // entirely.
        new AdLoader.OfferLoadCallback(AdLoader.getInstance(app), info, listener)
                .onLoadFinish(0, new JSONObject(offerResponse()));

        assertTrue(listener.done.await(20, TimeUnit.SECONDS));
        assertNull(listener.error.get());
        // The prepared offer's response JSON equals the unit string found inside the answer.
        assertEquals(new JSONObject(offerResponse()).getJSONObject("").getJSONArray("").getJSONObject(0).getString(""),
                listener.prepared.get().getResponseJson());
        assertTrue(listener.loaded.get() instanceof RewardAdView);
        // The campaign was built into a RewardAdView that reports ready.
        assertTrue(((RewardAdView) listener.loaded.get()).isReady());
    }

    @Test
    public void offerWithNoCampaignsIsReportedAsFailed() throws Exception {
        String unit = new JSONObject().put("request_id", "r1").put("campaigns", new JSONArray()).toString();
        JSONObject answer = new JSONObject().put("", new JSONObject().put("", new JSONArray().put(new JSONObject().put("", unit))));
        Listener listener = new Listener();
        AdCacheInfo info = cacheInfo(server.url("/offer"));
        AdLoader loader = AdLoader.getInstance(app);
        // The key is marked as loading first, so the test can see the failure turn it to false.
        loader.loadingMap.put(info.placementId + info.requestId, true);
        new AdLoader.OfferLoadCallback(loader, info, listener).onLoadFinish(0, answer);

        // The failure is checked without awaiting the latch, so it is reported before onLoadFinish
        // returns.
        assertTrue(listener.error.get() != null);
        assertEquals(Boolean.FALSE, loader.loadingMap.get(info.placementId + info.requestId));
    }

    /**
     * The offer request is a POST whose method name is a hidden string: it stops before connecting. A retry with
     * the same request id goes out again and fails the same way.
     */
    @Test
    public void offerRequestFailureIsReported() throws Exception {
        server.answer("/offer", 200, offerResponse());
        AdCacheInfo info = cacheInfo(server.url("/offer"));
        Listener listener = new Listener();
        AdLoader.getInstance(app).loadAd(info, listener);
        assertTrue(listener.done.await(20, TimeUnit.SECONDS));
        assertTrue(listener.error.get() != null);
        assertNull(listener.loaded.get());
        Listener retry = new Listener();
        AdLoader.getInstance(app).loadAd(info, retry);
        assertTrue(retry.done.await(20, TimeUnit.SECONDS));
        // The retry with the same request id is sent again and fails with the same message as the
        // first attempt.
        assertEquals(listener.error.get().second, retry.error.get().second);
    }
}
