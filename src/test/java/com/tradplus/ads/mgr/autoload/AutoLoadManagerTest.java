/*
 * Tests automatic ad loading for placements. setUp points the config URL at a LocalHttpServer, so
 * each placement's config is fetched from /config/ followed by its id. tearDown clears the URL and
 * the manager's loaders so no placement carries into the next test. Each unit's load callback
 * pushes its trigger code into loads, and the tests check which codes arrive: 1 after the config,
 * 7 for a reload, 4 after a close, 501 and 502 from the retry schedule and 12 for an expired
 * cache.
 */
package com.tradplus.ads.mgr.autoload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tp.adx.sdk.LocalHttpServer;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.common.TPTaskManager;
import com.tradplus.ads.base.config.ConfigLoadManager;
import com.tradplus.ads.core.AdCacheManager;
import com.tradplus.ads.core.cache.AdCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AutoLoadManagerTest {
    private final LinkedBlockingQueue<Integer> loads = new LinkedBlockingQueue<>();
    private LocalHttpServer server;

    @Before
    public void setUp() throws Exception {
        GlobalTradPlus.getInstance().setContext(RuntimeEnvironment.getApplication());
        server = new LocalHttpServer();
        ConfigLoadManager.configUrl = server.url("/config/");
    }

    @After
    public void tearDown() {
        server.close();
        ConfigLoadManager.configUrl = "";
        AutoLoadManager.getInstance().loaders.clear();
    }

    private Integer nextLoad() throws InterruptedException {
        return loads.poll(10, TimeUnit.SECONDS);
    }

    /**
     * Runs the tasks on the auto thread's looper that fall due within the given seconds of
     * Robolectric time.
     */
    private void advanceAutoThread(int seconds) {
        shadowOf(TPTaskManager.getInstance().getAutoThreadHandler().getLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void openedPlacementLoadsOnceItsConfigArrivesAndIsThrottled() throws Exception {
        server.answer("/config/p1", 200, "{\"reload_config\":{\"manual_reload\":1,\"last_reload_interval\":60}}");
        PlacementAutoLoadUnit unit = PlacementAutoLoadUnit.open("p1", (id, trigger) -> loads.add(trigger));
        assertEquals(Integer.valueOf(1), nextLoad());
        // A second load straight after the first is held back, so nothing arrives within 200 ms.
        unit.load(7);
        assertEquals(null, loads.poll(200, TimeUnit.MILLISECONDS));

        assertTrue(AutoLoadManager.getInstance().tryReload("p1", 7));
        assertEquals(Integer.valueOf(7), nextLoad());
        AutoLoadManager.getInstance().resetRetry("p1");
        // The config's last_reload_interval is 60, so a reload right after the previous one is
        // refused even after the retry reset.
        assertFalse("inside last_reload_interval", AutoLoadManager.getInstance().tryReload("p1", 7));
        // A scene reload is refused under this config.
        assertFalse("scene reload is off", unit.reloadIfAllowed(9));

        AutoLoadManager.getInstance().onAdClosed("p1");
        assertEquals(Integer.valueOf(4), nextLoad());
    }

    @Test
    public void failedConfigFallsBackToTheRetrySchedule() throws Exception {
        server.answer("/config/p2", 500, "");
        PlacementAutoLoadUnit unit = PlacementAutoLoadUnit.open("p2", (id, trigger) -> loads.add(trigger));
        // The config fetch fails on another thread, so the test polls in real time, for up to ten
        // seconds, until the unit has counted its first retry.
        long deadline = System.currentTimeMillis() + 10_000;
        while (unit.retryCount == 0 && System.currentTimeMillis() < deadline) Thread.sleep(20);
        assertEquals(1, unit.retryCount);
        // After 14 s no retry load has run. One more second, 15 s in total, brings trigger 501.
        advanceAutoThread(14);
        assertTrue(loads.isEmpty());
        advanceAutoThread(1);
        assertEquals(Integer.valueOf(501), nextLoad());
        unit.checkExpired();
        // Once the last attempt time is zeroed, the next scheduled retry passes the throttle and
        // arrives with trigger 502 within 30 s.
        unit.lastAttemptTime = 0; // the 5 s throttle counts from the last attempt
        advanceAutoThread(30);
        assertEquals(Integer.valueOf(502), nextLoad());
    }

    @Test
    public void expiredCachedAdsTriggerAReload() throws Exception {
        PlacementAutoLoadUnit unit = new PlacementAutoLoadUnit("p3", true, (id, trigger) -> loads.add(trigger));
        AutoLoadManager.getInstance().loaders.put("p3", unit);
        // An ad cached now with a 60,000 ms lifetime is still valid. The one cached 120,000 ms ago
        // is past its lifetime and triggers load 12.
        AdCacheManager.getInstance().addAdCache("p3", new AdCache(System.currentTimeMillis(), 60_000));
        AutoLoadManager.getInstance().checkExpired();
        assertTrue(loads.isEmpty());
        AdCacheManager.getInstance().addAdCache("p3", new AdCache(System.currentTimeMillis() - 120_000, 60_000));
        AutoLoadManager.getInstance().checkExpired();
        assertEquals(Integer.valueOf(12), nextLoad());
    }
}
