/*
 * Tests BidRequest's check on the start and end times that an ad type needs before a bid token
 * request is sent. Each refused request reaches the listener's onFailed. The first case sets ad
 * type 297 and calls twice, with no times and then with only a start time. The second case sets ad
 * type 298 and calls twice, with no times and then with both times. Each case counts the results
 * the listener collected.
 */
package com.mbridge.msdk.mbbid.common.bid;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidResponsed;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A header-bid token request checks its ad type's times before it goes out. */
@RunWith(RobolectricTestRunner.class)
public class BidRequestTest {
    /**
     * Results are appended in call order, so each index lines up with one requestBid call.
     */
    private final List<String> results = new ArrayList<>();
    private final BidListennning listener = new BidListennning() {
        @Override
        public void onSuccessed(BidResponsed response) {
            results.add("bid " + response.getBidToken());
        }

        @Override
        public void onFailed(String message) {
            results.add("failed");
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SdkController.getInstance().setContext(app);
    }

    @Test
    public void timedAdTypesWithoutTheirTimesAreRefusedEachTime() {
        BidRequest request = new BidRequest("p-9", "u-9", "s-9");
        request.setListener(listener);
        request.setAdType(297);
        request.requestBid(false);
        request.setStartTime(100L);
        // With only a start time set, the second call is still refused, so both calls add a
        // result.
        request.requestBid(false);
        assertEquals(2, results.size());
        assertEquals("failed", results.get(1));
    }

    @Test
    public void aRefusedRequestLeavesTheNextOneFreeToGo() {
        BidRequest request = new BidRequest("p-10", "u-10", "s-10");
        request.setListener(listener);
        request.setAdType(298);
        request.requestBid(false);
        request.setStartTime(100L);
        request.setEndTime(200L);
        // the bid host is hidden (empty), so the second request goes nowhere and answers nothing
        request.requestBid(false);
        // Only the first refusal is recorded: once both times are set the request passes the
        // check, and the listener hears nothing back.
        assertEquals(1, results.size());
    }
}
