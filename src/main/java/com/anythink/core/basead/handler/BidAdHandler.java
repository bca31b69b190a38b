/*
 * Turns the win and loss notices of one bid into calls on the exchange handler that the bid itself
 * carries, and drops both notices when the bid has no handler. The constructor only stores the
 * bid, its source and its tracking info, and getTrackingInfo hands the tracking info back.
 */
package com.anythink.core.basead.handler;

import com.anythink.core.basead.adx.api.IATAdxHandler;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.BidResponse;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.notice.BidNoticeHelper;

import java.util.Map;

/** Passes the win and loss notices of a bid won through the own exchange on to the exchange's ad handler. */
public class BidAdHandler implements BidResponse.BidNoticeListener {
    private final BidResponse bid;
    private final AdCandidate source;
    private final OfferInfo trackingInfo;

    public BidAdHandler(BidResponse bid, AdCandidate source, OfferInfo trackingInfo) {
        this.bid = bid;
        this.source = source;
        this.trackingInfo = trackingInfo;
    }

    @Override
    public void onWinNotice(Map<String, Object> result) {
        IATAdxHandler handler = bid.getAdxHandler();
        if (handler == null) {
            return;
        }
        Object price = result == null ? null : result.get(BidNoticeHelper.PRICE_KEY);
        // A null notice map, or a price that is not a Number, falls back to the bid's own price;
        // an Integer 3 in the map arrives as 3.0.
        double value = price instanceof Number ? ((Number) price).doubleValue() : bid.getPrice();
        handler.onBidWin(value);
    }

    @Override
    public void onLoseNotice(Map<String, Object> result) {
        IATAdxHandler handler = bid.getAdxHandler();
        if (handler != null) {
            Object reason = result == null ? null : result.get(BidNoticeHelper.EXTRA_KEY);
            // A missing reason is passed on as an empty string, so the handler never receives
            // null.
            handler.onBidLoss(reason == null ? "" : String.valueOf(reason));
        }
    }

    public final OfferInfo getTrackingInfo() {
        return trackingInfo;
    }
}
