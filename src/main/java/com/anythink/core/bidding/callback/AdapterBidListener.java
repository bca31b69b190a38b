package com.anythink.core.bidding.callback;

import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.BaseAd;

/** Receives the client-side bid answer of one adapter. */
public abstract class AdapterBidListener {
    protected final ATBaseAdAdapter adapter;

    public AdapterBidListener(ATBaseAdAdapter adapter) {
        this.adapter = adapter;
    }

    public abstract void onC2SBidResult(ATBiddingResult bidResult);

    /** A bid that came with a loaded ad. */
    public abstract void onC2SBiddingResultWithCache(ATBiddingResult bidResult, BaseAd baseAd);
}
