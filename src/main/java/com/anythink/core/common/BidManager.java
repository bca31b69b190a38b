package com.anythink.core.common;

/** The header bidding that runs beside a waterfall. */
public final class BidManager {
    private BidManager() {
    }

    public interface BidTask {
        void setDebug(boolean debug);

        /** The callback gets the sorted sources to load, the failed bids, and the sources to try later. */
        void start(LoadRequestHandler.LoadCallback callback);
    }
}
