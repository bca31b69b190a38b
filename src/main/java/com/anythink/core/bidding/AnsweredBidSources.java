package com.anythink.core.bidding;

import java.util.concurrent.ConcurrentHashMap;

/** Ad sources that already answered a client-side bid in this process (first answers are reported apart). */
public final class AnsweredBidSources {
    private static final AnsweredBidSources INSTANCE = new AnsweredBidSources();

    public ConcurrentHashMap<String, Integer> biddingRequests;

    private AnsweredBidSources() {
    }

    public static AnsweredBidSources getInstance() {
        return INSTANCE;
    }
}
