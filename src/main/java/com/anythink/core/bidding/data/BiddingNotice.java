package com.anythink.core.bidding.data;

import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.BaseAd;

/** The ad that a bid answer brought along, with the adapter that loaded it. */
public class BiddingNotice {
    public final ATBaseAdAdapter adapter;
    public final BaseAd baseAd;

    public BiddingNotice(ATBaseAdAdapter adapter, BaseAd baseAd) {
        this.adapter = adapter;
        this.baseAd = baseAd;
    }
}
