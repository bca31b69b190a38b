/*
 * Builds one BidRequest from the load's BidRequestParams and runs it through a BidRequestExecutor,
 * which answers the load callback. Only the sources marked as bidding go into the request's list.
 * The debug flag is handed to the executor before it starts.
 */
package com.anythink.core.bidding;

import com.anythink.core.common.BidManager;
import com.anythink.core.common.LoadRequestHandler;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.BidRequest;
import com.anythink.core.common.config2.BidRequestParams;

import java.util.ArrayList;
import java.util.List;

/** The header bidding of one placement load: bids of its client-side bidding sources. */
public class HeaderBiddingTask implements BidManager.BidTask {
    private final BidRequestParams params;
    private boolean debug;

    public HeaderBiddingTask(BidRequestParams params) {
        this.params = params;
    }

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** The request the params describe, with the bidding sources as its list. */
    public final BidRequest buildRequest() {
        BidRequest request = new BidRequest();
        request.context = params.context;
        request.placementId = params.placementId;
        request.requestId = params.requestId;
        request.adType = params.format;
        request.timeout = params.bidTimeout;
        request.sourceConfig = params.loadRequest;
        request.strategy = params.request;
        request.adInfo = params.trackingInfo;
        request.extras = params.localExtras;
        request.requestType = params.bidRequestType;
        // createTime is taken when the request is built, not when bidding starts.
        request.createTime = System.currentTimeMillis();
        List<AdCandidate> bidding = new ArrayList<>();
        // A null source list leaves the request with an empty list, and the executor then answers
        // at once with no bids. Sources keep their order from params.
        if (params.adSources != null) {
            for (AdCandidate source : params.adSources) {
                if (source.isBidding()) {
                    bidding.add(source);
                }
            }
        }
        request.adList = bidding;
        return request;
    }

    @Override
    public void start(LoadRequestHandler.LoadCallback callback) {
        // A new request and executor are built on every call to start, so each start runs its own
        // round.
        BidRequestExecutor executor = new BidRequestExecutor(buildRequest());
        executor.setNetworkLogDebug(debug);
        executor.start(callback);
    }
}
