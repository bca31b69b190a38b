/*
 * Holds the tracking info, source code and request parameters of one client-side bid request, and
 * lets at most one of the adapter's answers reach the listener.
 */
package com.anythink.core.bidding.callback;

import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.common.config2.OfferInfo;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** Handed to an adapter's bid request; passes its first answer on to the dispatcher's listener. */
public class BidResultCallback {
    private final OfferInfo trackingInfo;
    private final String sourceCode;
    private final Map<String, Object> requestParams;
    private final AdapterBidListener listener;
    /**
     * Flips to true on the first answer; compareAndSet checks and flips in one atomic step, so two
     * answers racing on different threads still forward only one, even when the listener is null.
     */
    private final AtomicBoolean answered = new AtomicBoolean(false);

    public BidResultCallback(OfferInfo trackingInfo, String sourceCode, Map<String, Object> requestParams,
                             AdapterBidListener listener) {
        this.trackingInfo = trackingInfo;
        this.sourceCode = sourceCode;
        this.requestParams = requestParams;
        this.listener = listener;
    }

    public final OfferInfo getTrackingInfo() {
        return trackingInfo;
    }

    public final void onC2SBidResult(ATBiddingResult bidResult) {
        if (answered.compareAndSet(false, true) && listener != null) {
            listener.onC2SBidResult(bidResult);
        }
    }
}
