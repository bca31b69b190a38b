package com.anythink.core.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.anythink.core.ad.OfferConfigStore;
import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.api.ATSDK;
import com.anythink.core.common.LoadRequestHandler;
import com.anythink.core.common.Singletons;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.AdRequest;
import com.anythink.core.common.config2.BidRequest;
import com.anythink.core.common.config2.BidResponse;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.core.notice.BidNoticeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J14: client-side bidding of a request's sources through their adapters, results kept in the bid cache; the win notice. */
@RunWith(RobolectricTestRunner.class)
public class BiddingTest {
    private Application app;
    private PlacementConfig2 config;

    @Before
    public void setUp() throws Exception {
        Singletons.reset(TaskScheduler.class, "instance");
        Singletons.reset(OfferConfigStore.class, "instance");
        // the App's start left the SDK on its hidden (empty) app id, under which no strategy is stored
        Singletons.reset(SdkManager.class, "instance");
        app = RuntimeEnvironment.getApplication();
        ATSDK.init(app, "app-b", "key-b");
        config = PlacementConfig2.parse("req-b", new JSONObject());
        OfferConfigStore.getInstance(app).saveStrategy("req-b", config, null, 0);
    }

    private static AdCandidate source(String unitId, String bid) throws Exception {
        AdCandidate source = new AdCandidate(2);
        source.setUnitId(unitId);
        source.setFormat(TestBidAdapter.class.getName());
        source.setContent(bid == null ? "{}" : new JSONObject().put("bid", bid).toString());
        source.setBidTokenCacheTime(60000L);
        return source;
    }

    @Test
    public void sourcesThatBidAreKeptWithTheirPriceAndTheOthersFail() throws Exception {
        AdCandidate bidder = source("u-bid", "2.5");
        AdCandidate silent = source("u-none", null);
        BidRequest request = new BidRequest();
        request.context = app;
        request.placementId = "pl-b";
        request.requestId = "req-b";
        request.strategy = new AdRequest(config);
        request.timeout = 5000;
        request.adInfo = new OfferInfo();
        request.adInfo.setNetworkFirmId("1");
        request.adList = new ArrayList<>(Arrays.asList(bidder, silent));

        final CountDownLatch done = new CountDownLatch(1);
        final List<AdCandidate> won = new ArrayList<>();
        final List<AdCandidate> lost = new ArrayList<>();
        new BidRequestExecutor(request).start(new LoadRequestHandler.LoadCallback() {
            @Override
            public void onLoaded(String tag, List<AdCandidate> success, List<AdCandidate> timeout, boolean canceled) {
                won.addAll(success);
                lost.addAll(timeout);
                done.countDown();
            }

            @Override
            public void onError(String msg) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(bidder), won);
        assertEquals(Arrays.asList(silent), lost);

        BidResponse bid = bidder.getBidResult();
        assertNotNull(bid);
        assertEquals("tok-2.5", bid.token);
        assertEquals(2.5, bid.getSortPrice(), 1e-9);
        assertEquals(bid, BidCache.getInstance().getBid("pl-b", bidder));
        assertEquals(0d, silent.getPrice(), 0d);

        // the win notice: the waterfall binds the loaded bid to its ad, then tells the network of the win, once
        TestBidAdapter.notices.clear();
        bidder.setWinNoticeType(1);
        BidNoticeHelper.bindBidInfo(new TestBidAdapter(), bidder, request.adInfo);
        BidNoticeHelper.notifyBidWin(bid, bidder);
        BidNoticeHelper.notifyBidWin(bid, bidder);
        assertEquals(1, TestBidAdapter.notices.size());
        assertTrue(TestBidAdapter.notices.get(0).startsWith("win "));
    }
}
