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
import com.anythink.core.common.config2.BidRequestParams;
import com.anythink.core.common.config2.BidResponse;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.device.CommonUtils;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.core.notice.BidNoticeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Client-side bidding of a request's sources through their adapters, results kept in the bid cache; the win notice. */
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
        config = PlacementConfig2.parse("pl-b", new JSONObject());
        OfferConfigStore.getInstance(app).saveStrategy("pl-b", config, null, 0);
    }

    private static AdCandidate source(String unitId, String bid) throws Exception {
        AdCandidate source = new AdCandidate(2);
        source.setUnitId(unitId);
        source.setFormat(TestBidAdapter.class.getName());
        source.setContent(bid == null ? "{}" : new JSONObject().put("bid", bid).toString());
        source.setBidTokenCacheTime(60000L);
        source.setBidSource(2);
        return source;
    }

    /** Runs the header bidding of a load for the sources, as AdStatus starts it, and collects its outcome. */
    private BidRequestParams bid(final List<AdCandidate> won, final List<AdCandidate> lost, AdCandidate... sources) throws Exception {
        BidRequestParams params = new BidRequestParams();
        params.context = app;
        params.placementId = "pl-b";
        params.requestId = CommonUtils.generateRequestId(app);
        params.request = new AdRequest(config);
        params.bidTimeout = 5000;
        params.trackingInfo = new OfferInfo();
        params.trackingInfo.setNetworkFirmId("1");
        params.adSources = new ArrayList<>(Arrays.asList(sources));
        final CountDownLatch done = new CountDownLatch(1);
        new HeaderBiddingTask(params).start(new LoadRequestHandler.LoadCallback() {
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
        return params;
    }

    /** The header bidding of a load as AdStatus starts it: the request id is a generated one, not the placement's. */
    @Test
    public void sourcesThatBidArePricedByTheirBidsAndTheOthersFail() throws Exception {
        AdCandidate low = source("u-low", "1.5");
        AdCandidate high = source("u-high", "2.5");
        AdCandidate silent = source("u-none", null);
        long start = System.currentTimeMillis();
        final List<AdCandidate> won = new ArrayList<>();
        final List<AdCandidate> lost = new ArrayList<>();
        BidRequestParams params = bid(won, lost, low, high, silent);
        assertEquals(2, won.size());
        assertEquals(Arrays.asList(silent), lost);

        BidResponse bid = high.getBidResult();
        assertNotNull(bid);
        assertEquals("tok-2.5", bid.token);
        // the bid is made at the bidding and due its cache time later
        assertTrue(bid.createTime >= start && bid.expireTime > bid.createTime);
        assertEquals(bid, BidCache.getInstance().getBid("pl-b", high));
        // each source is priced by its bid: the waterfall orders them by it
        assertEquals(2.5, CommonUtils.getPrice(high), 0d);
        assertEquals(1.5, CommonUtils.getPrice(low), 0d);
        assertEquals(0d, CommonUtils.getPrice(silent), 0d);
        Collections.sort(won);
        assertEquals(Arrays.asList(high, low), won);

        // the win notice: the waterfall binds the loaded bid to its ad, then tells the network of the win at its price, once
        TestBidAdapter.notices.clear();
        high.setWinNoticeType(1);
        BidNoticeHelper.bindBidInfo(new TestBidAdapter(), high, params.trackingInfo);
        BidNoticeHelper.notifyBidWin(bid, high);
        BidNoticeHelper.notifyBidWin(bid, high);
        assertEquals(Arrays.asList("win 2.5"), TestBidAdapter.notices);
    }

    @Test
    public void rankedSourceBiddingBelowItsCeilingIsDroppedAndKeepsTheCeiling() throws Exception {
        AdCandidate ranked = source("u-rank", "2.5");
        ranked.setPriceRank(1);
        ranked.setBidCeiling(5.0);
        final List<AdCandidate> lost = new ArrayList<>();
        bid(new ArrayList<AdCandidate>(), lost, ranked);
        assertEquals(Arrays.asList(ranked), lost);
        // the next bid request asks the network for the ceiling, not for the bid that fell below it
        assertEquals(5.0, ranked.getBidCeiling(), 0d);
    }
}
