/*
 * Tests the placement strategy: parsing a JSON strategy into PlacementConfig2, keeping it in
 * OfferConfigStore's memory and in a stored copy, removing it, and a fetch that fails and gives
 * the caller back the strategy it passed in. setUp clears the store and SdkManager singletons
 * before ATSDK.init, so each test builds a new store bound to this test's application on app id
 * "app-s". The saving test resets the store singleton again so that reads must come from the
 * stored copy rather than memory.
 */
package com.anythink.core.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.common.Singletons;
import com.anythink.core.common.cache.CacheManager;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCandidate;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Placement strategy parse, store (memory and prefs) and fetch with its fallback. */
@RunWith(RobolectricTestRunner.class)
public class PlacementStrategyTest {
    /**
     * Application of the current test, set in setUp and passed to every
     * OfferConfigStore.getInstance call.
     */
    private Application app;

    @Before
    public void setUp() {
        // Cleared before init so the next getInstance builds a store on this test's context
        // instead of reusing one from an earlier test.
        Singletons.reset(OfferConfigStore.class, "instance");
        // the App's start left the SDK on its hidden (empty) app id, under which no strategy is stored
        Singletons.reset(SdkManager.class, "instance");
        app = RuntimeEnvironment.getApplication();
        // The failing-fetch test passes these same app id and key to requestConfig.
        ATSDK.init(app, "app-s", "key-s");
    }

    /**
     * Builds a fresh JSONObject on each call: wf_list and hb_list are JSON arrays carried as
     * strings with one unit each, and stat holds days 2 and filter_ids [1,4].
     */
    private static JSONObject strategy() throws Exception {
        return new JSONObject("{\"format\":1,\"day_cap\":3,\"wf_list\":\"[{\\\"\\\":\\\"unit-1\\\"}]\","
                + "\"hb_list\":\"[{\\\"\\\":\\\"unit-2\\\"}]\",\"stat\":{\"days\":2,\"filter_ids\":[1,4]}}");
    }

    @Test
    public void parsedStrategyKeepsItsSettingsAndSources() throws Exception {
        PlacementConfig2 config = PlacementConfig2.parse("pl-1", strategy());
        assertEquals("pl-1", config.getPlacementId());
        assertEquals(1, config.getFormat());
        assertEquals(3, config.getDayLimit());
        // The JSON sets no hour cap, so the limit reads back as -1.
        assertEquals(-1, config.getHourLimit());
        List<AdCandidate> units = config.getCandidates();
        // Waterfall unit-1 comes first, then unit-2 from hb_list, which is the one marked as
        // header bid.
        assertEquals(2, units.size());
        assertEquals("unit-1", units.get(0).getUnitId());
        assertTrue(units.get(1).isHeaderBid());
        assertNotNull(config.getCandidateById("unit-2"));
        assertEquals(2, config.getPlacementConfig().getDays());
        assertEquals(4, config.getPlacementConfig().getFilterIds()[1]);
        // A null JSON yields a null config rather than an exception.
        assertNull(PlacementConfig2.parse("x", null));
    }

    @Test
    public void savedStrategyIsServedAndSurvivesAStoreRestart() throws Exception {
        OfferConfigStore store = OfferConfigStore.getInstance(app);
        PlacementConfig2 config = PlacementConfig2.parse("pl-2", strategy());
        // Saves both the parsed config and the raw JSON it came from.
        store.saveStrategy("pl-2", config, strategy(), 0);
        // served from memory, or from the stored copy once the worker has written it (both levels share one hidden key)
        assertEquals(3, store.getPlacementConfig("pl-2").getDayLimit());
        // Runs the main looper's pending tasks; the stored copy itself is written on a worker,
        // hence the polling below.
        ShadowLooper.idleMainLooper();

        // the copy in the prefs is written on a worker: a restarted store finds it once it is there
        PlacementConfig2 restored = null;
        // Polls every 20 ms for up to 10 s, resetting the singleton each time so getStoredConfig
        // reads from a new store with empty memory.
        for (long end = System.currentTimeMillis() + 10000; restored == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            Singletons.reset(OfferConfigStore.class, "instance");
            restored = OfferConfigStore.getInstance(app).getStoredConfig("pl-2");
        }
        assertNotNull(restored);
        assertEquals(3, restored.getDayLimit());

        OfferConfigStore.getInstance(app).removeStrategy("pl-2");
        Singletons.reset(OfferConfigStore.class, "instance");
        // A store built after removeStrategy finds no stored copy, so removal clears the copy as
        // well as memory.
        assertNull(OfferConfigStore.getInstance(app).getStoredConfig("pl-2"));
    }

    @Test
    public void removedStrategyIsNoLongerServedFromMemory() throws Exception {
        OfferConfigStore store = OfferConfigStore.getInstance(app);
        // No raw JSON is passed; this test checks only what memory serves.
        store.saveStrategy("pl-4", PlacementConfig2.parse("pl-4", strategy()), null, 0);
        assertNotNull(store.getPlacementConfig("pl-4"));
        store.removeStrategy("pl-4");
        assertNull(store.getPlacementConfig("pl-4"));
    }

    @Test
    public void failedFetchFallsBackToTheGivenStrategy() throws Exception {
        // no server answers at this address: the fetch fails and the caller gets the strategy it had
        CacheManager.getInstance().putValue("", "http://127.0.0.1:9/strategy");
        PlacementConfig2 old = PlacementConfig2.parse("pl-3", strategy());
        // Released by either onConfigLoaded or onConfigFailed, so the await times out only if
        // neither arrives within 10 s.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<PlacementConfig2> loaded = new AtomicReference<>();
        OfferConfigStore.getInstance(app).requestConfig(old, "app-s", "key-s", "pl-3", null,
                new OfferConfigStore.ConfigCallback() {
                    @Override
                    public void onConfigLoaded(PlacementConfig2 config) {
                        loaded.set(config);
                        done.countDown();
                    }

                    @Override
                    public void onConfigUpdated(PlacementConfig2 config) {
                    }

                    @Override
                    public void onConfigFailed(AdError adError) {
                        // A failure releases the latch too, but leaves loaded null, so the
                        // assertSame below then fails: the test needs onConfigLoaded.
                        done.countDown();
                    }
                }, 3, false);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // assertSame demands the very instance that was passed in, not an equal copy.
        assertSame(old, loaded.get());
    }
}
