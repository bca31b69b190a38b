package com.anythink.core.common.report2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.anythink.core.bidding.TestBidAdapter;
import com.anythink.core.common.Singletons;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheItem;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.BidRequest;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.device.CacheStore;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tracking events are batched and sent over the report connection; its host and port come from settings keys
 * that are hidden strings, so the send fails here and the batch is kept as a failed request for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {
    @Test
    public void fullBatchIsSentAndKeptWhenTheConnectionFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Singletons.reset(ReportManager.class, "instance");
        // background loopers of an earlier test are gone: the schedulers start afresh
        Singletons.reset(com.anythink.core.common.task.TaskScheduler.class, "instance");
        Singletons.reset(com.anythink.core.common.timer.TimeOutHandler.class, "instance");
        // so is the report socket that an earlier test's server held open
        Singletons.reset(com.anythink.core.common.report.ReportSender.class, "instance");
        SdkManager.getInstance().setAppContext(app);
        ReportManager reports = ReportManager.getInstance(app);
        for (int i = 0; i < ReportManager.BATCH_SIZE; i++) {
            OfferInfo offer = new OfferInfo();
            offer.setPlacementId("p" + i);
            reports.report(12, offer);
        }
        JSONArray kept = new JSONArray();
        for (long end = System.currentTimeMillis() + 10000; kept.length() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            kept = new JSONArray(CacheStore.getString(app, "mediation_failed_requests", "pending", "[]"));
        }
        assertTrue(kept.length() >= 1);
        assertEquals(3, kept.getJSONObject(0).getInt("kind"));
        assertTrue(kept.getJSONObject(0).getString("body").length() > 0);
    }

    @Test
    public void playStatusReportTakesABidRequestWithoutStrategy() {
        SdkManager.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        BidRequest request = new BidRequest();
        request.requestId = "req-1";
        EventTracker.reportPlayStatus(request.requestId, new AdCandidate(2), true, 5L, request);
    }

    @Test
    public void cacheLoadReportTakesACacheItemWithoutTrackingInfo() {
        SdkManager.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        AdCacheItem item = new AdCacheItem();
        item.setAdapter(new TestBidAdapter());
        EventTracker.reportCacheLoad("src-c", "pl-c", null, "", item, 5L);
    }
}
