/*
 * Stands in for a network adapter in the bidding tests: it loads nothing, always reports ready,
 * and answers startBiddingRequest synchronously from the "bid" server extra. A successful bid
 * carries that price, a token of "tok-" plus the price, USD, and a notice object that appends
 * "win", "loss" or "display" entries to the static notices list, which BiddingTest clears and then
 * reads.
 */
package com.anythink.core.bidding;

import android.content.Context;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATBiddingNotice;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.bidding.callback.BidResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** A network adapter that bids the price in its server parameters at once (or fails without one). */
public class TestBidAdapter extends ATBaseAdAdapter {
    /**
     * Static, so it is set by whichever instance's destory runs first and is never cleared here.
     */
    public static volatile boolean destroyed;
    /** What the network's bid notices heard. */
    public static final List<String> notices = new CopyOnWriteArrayList<>();

    @Override
    public String getNetworkName() {
        return "test";
    }

    @Override
    public String getNetworkPlacementId() {
        return "np";
    }

    @Override
    public String getNetworkSDKVersion() {
        return "1.0";
    }

    @Override
    public boolean initNetworkObject(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        return true;
    }

    @Override
    public void loadAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, LoadListener listener) {
    }

    @Override
    public boolean isAdReady() {
        return true;
    }

    @Override
    public void destory() {
        destroyed = true;
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras,
                                       BidResultCallback callback) {
        // In BiddingTest a source's content {"bid":"2.5"} arrives here as "2.5", parsed to 2.5
        // with token "tok-2.5".
        Object price = serverExtras.get("bid");
        if (price == null) {
            // Without a bid the result is a failure; BiddingTest expects such a source in the
            // timed-out list.
            callback.onC2SBidResult(ATBiddingResult.fail("no bid"));
        } else {
            callback.onC2SBidResult(ATBiddingResult.success(Double.parseDouble(String.valueOf(price)), "tok-" + price,
                    new ATBiddingNotice() {
                        @Override
                        public void notifyBidWin(double price, double secondPrice, HashMap<String, Object> extra) {
                            // Records e.g. "win 2.5"; BiddingTest calls notifyBidWin twice yet
                            // expects one entry, so the once-only rule lies in BidNoticeHelper.
                            notices.add("win " + price);
                        }

                        @Override
                        public void notifyBidLoss(String lossCode, double winPrice, Map<String, Object> extra) {
                            notices.add("loss " + winPrice);
                        }

                        @Override
                        public void notifyBidDisplay(boolean isWinner, double displayPrice) {
                            notices.add("display " + displayPrice);
                        }
                    }, ATAdConst.CURRENCY.USD));
        }
        // Returns true in both cases; the result has already reached the callback before this
        // returns.
        return true;
    }
}
