/*
 * Tests drive the FrequencyCapper singleton directly, then check through AdLoader.loadOffer and
 * isShowable that a held-back entry is refused. Each entry id gets System.nanoTime appended, so
 * shows recorded by one test or run do not count against another. loadError reads the error
 * straight after loadOffer returns, so these refusals are expected synchronously. The block list
 * lives on the SdkManager singleton and is cleared after every test.
 */
package com.anythink.basead.loader3.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.anythink.basead.model.StringPair;
import com.anythink.basead.preload.AdPreloader;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.ReportEntry;
import com.anythink.core.common.config2.StrategyConfig2;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import com.anythink.basead.testutil.Sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Placement-configured offers are held back by their daily cap, their interval and the block list. */
@RunWith(RobolectricTestRunner.class)
public class PlacementOfferTest {
    private Application app;

    @Before
    public void setUp() {
        app = Sdk.start();
    }

    @After
    public void tearDown() {
        // Clearing the list with null after each test keeps one test's block list from refusing
        // entries in the next.
        SdkManager.getInstance().setResourceList(null);
    }

    /**
     * Builds an entry from JSON fields id, cap, interval_ms and pkg. Tests use cap -1 for no cap,
     * and interval 0 or -1 where only the cap or the block list is under test.
     */
    private static ReportEntry entry(String id, int cap, long intervalMs, String pkg) throws Exception {
        return ReportEntry.fromJson(new JSONObject().put("id", id).put("cap", cap)
                .put("interval_ms", intervalMs).put("pkg", pkg));
    }

    /**
     * Returns the error reported before loadOffer returned, or null if there was none. An error
     * delivered later on another thread would not be seen here.
     */
    private StringPair loadError(ReportEntry entry) {
        final AtomicReference<StringPair> error = new AtomicReference<>();
        AdCacheInfo info = new AdCacheInfo();
        info.parentUnit = StrategyConfig2.parse(null);
        AdLoader.getInstance(app).loadOffer("pl-3", entry, info, new AdPreloader.LoadListener() {
            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadError(StringPair e) {
                error.set(e);
            }
        });
        return error.get();
    }

    @Test
    public void dailyCapStopsTheOfferOnceReached() throws Exception {
        ReportEntry entry = entry("cap-" + System.nanoTime(), 2, 0L, "p.cap");
        FrequencyCapper capper = FrequencyCapper.getInstance(app);
        // With cap 2, the limit is not reached after zero or one show, is reached after the
        // second, and the record's count then reads 2.
        assertFalse(capper.isLimitReached(entry));
        capper.recordShow(entry);
        assertFalse(capper.isLimitReached(entry));
        capper.recordShow(entry);
        assertTrue(capper.isLimitReached(entry));
        assertEquals(2, capper.getRecord(entry).count);
        assertNotNull(loadError(entry));
    }

    @Test
    public void unlimitedCapNeverStops() throws Exception {
        ReportEntry entry = entry("free-" + System.nanoTime(), -1, 0L, "p.free");
        for (int i = 0; i < 5; i++) {
            // Five shows with cap -1 must still leave the limit unreached.
            FrequencyCapper.getInstance(app).recordShow(entry);
        }
        assertFalse(FrequencyCapper.getInstance(app).isLimitReached(entry));
    }

    @Test
    public void intervalHoldsTheOfferBackAfterAShow() throws Exception {
        // A 60000 ms interval keeps the entry in cooldown for the whole test after its single
        // show.
        ReportEntry waiting = entry("wait-" + System.nanoTime(), -1, 60000L, "p.wait");
        FrequencyCapper.getInstance(app).recordShow(waiting);
        assertTrue(FrequencyCapper.getInstance(app).isInCooldown(waiting));
        assertNotNull(loadError(waiting));
        assertFalse(AdLoader.getInstance(app).isShowable(waiting, new AdCacheInfo(), false));
    }

    @Test
    public void blockedPackageIsRefused() throws Exception {
        // Cap -1 and interval -1 leave the package block list as the only thing that can refuse
        // this entry.
        ReportEntry blocked = entry("blk-" + System.nanoTime(), -1, -1L, "p.blocked");
        SdkManager.getInstance().setResourceList(Collections.singletonList("p.blocked"));
        assertNotNull(loadError(blocked));
        assertFalse(AdLoader.getInstance(app).isShowable(blocked, new AdCacheInfo(), true));
    }
}
