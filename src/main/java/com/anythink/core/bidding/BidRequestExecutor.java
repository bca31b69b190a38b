/*
 * Counts the sources of the request down as BiddingDispatcher reports them with and without a bid,
 * and calls the load callback exactly once when the count runs out. A timer set to the request's
 * timeout calls the dispatcher's start, which ends the round so the sources still waiting are
 * reported too. That report is what finishes a round when some sources never answer.
 */
package com.anythink.core.bidding;

import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.bidding.callback.BidCallback;
import com.anythink.core.common.LoadRequestHandler;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.BidRequest;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.core.common.device.NetworkLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the client-side bids of a {@link BidRequest} through {@link BiddingDispatcher} and answers once every
 * source answered or the request's timeout passed: the sources with a bid, and those without.
 */
public class BidRequestExecutor implements LoadRequestHandler.RequestExecutor {
    private static final long DEFAULT_TIMEOUT = 10000L;

    private final BidRequest request;
    private final List<AdCandidate> success = new ArrayList<>();
    private final List<AdCandidate> failed = new ArrayList<>();
    private boolean debug;
    private boolean done;
    private int pending;

    public BidRequestExecutor(BidRequest request) {
        this.request = request;
    }

    @Override
    public void setNetworkLogDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public void start(final LoadRequestHandler.LoadCallback callback) {
        List<AdCandidate> sources = request.adList;
        // With no sources there is nothing to wait for: the callback gets two empty lists at once,
        // and neither a dispatcher nor a timer is created.
        if (sources == null || sources.isEmpty()) {
            if (callback != null) {
                callback.onLoaded(request.requestId, new ArrayList<AdCandidate>(), new ArrayList<AdCandidate>(), false);
            }
            return;
        }
        // pending must be set before the dispatcher can answer, because collect compares it
        // against zero.
        pending = sources.size();
        final BiddingDispatcher dispatcher = new BiddingDispatcher(request);
        dispatcher.onRequest(new BidCallback() {
            @Override
            public void onRequest(AdCandidate source, ATBaseAdAdapter adapter) {
                if (debug) {
                    NetworkLogger.logDebug(BiddingDispatcher.TAG, String.valueOf(source.getUnitId()));
                }
            }

            @Override
            public void onResult(List<AdCandidate> bid, List<AdCandidate> noBid) {
                collect(bid, noBid, callback);
            }
        });
        // A zero or negative timeout means the 10000 ms default, so a request with timeout 0
        // closes its round after ten seconds.
        long timeout = request.timeout > 0 ? request.timeout : DEFAULT_TIMEOUT;
        TaskScheduler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatcher.start();
            }
        }, timeout);
    }

    /**
     * Synchronized because dispatcher answers and the timer's end of round can arrive on different
     * threads. Each answer lowers pending by the sizes of both lists; for example, with 3 sources,
     * an answer of 2 bids and 1 no-bid brings pending from 3 to 0 and finishes the round. Once
     * done is set, later answers are ignored, and the callback receives copies of the collected
     * lists.
     */
    private synchronized void collect(List<AdCandidate> bid, List<AdCandidate> noBid, LoadRequestHandler.LoadCallback callback) {
        if (done) {
            return;
        }
        if (bid != null) {
            success.addAll(bid);
            pending -= bid.size();
        }
        if (noBid != null) {
            failed.addAll(noBid);
            pending -= noBid.size();
        }
        if (pending <= 0) {
            done = true;
            if (callback != null) {
                callback.onLoaded(request.requestId, new ArrayList<>(success), new ArrayList<>(failed), false);
            }
        }
    }
}
