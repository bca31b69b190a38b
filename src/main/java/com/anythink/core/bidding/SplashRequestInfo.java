package com.anythink.core.bidding;

import java.util.concurrent.ConcurrentHashMap;

/** Ad sources that already answered a client-side bid in this process (first answers are reported apart). */
public final class SplashRequestInfo {
    private static final SplashRequestInfo INSTANCE = new SplashRequestInfo();

    public ConcurrentHashMap<String, Integer> biddingRequests;

    private SplashRequestInfo() {
    }

    public static SplashRequestInfo getInstance() {
        return INSTANCE;
    }
}
