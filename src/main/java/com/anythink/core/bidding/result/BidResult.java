package com.anythink.core.bidding.result;

/** What is reported of a bid answer beyond its price. */
public class BidResult {
    private String bidToken;

    public final String getBidToken() {
        return bidToken;
    }

    public final void setBidToken(String bidToken) {
        this.bidToken = bidToken;
    }
}
