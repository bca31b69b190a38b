package com.mbridge.msdk.e.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

/** Holds back requests whose twin (same cache key) is already on the network, and lets them go when it ends. */
final class WaitingRequestManager {
    private final Map<String, List<Request<?>>> waiting = new HashMap<>();
    private final BlockingQueue<Request<?>> fetchQueue;

    WaitingRequestManager(NetworkDispatcher dispatcher, BlockingQueue<Request<?>> fetchQueue, ResponseDelivery delivery) {
        this.fetchQueue = fetchQueue;
    }

    /** True when the request was parked behind a running twin. */
    synchronized boolean maybeForwardToWaitingRequest(Request<?> request) {
        String key = request.getCacheKey();
        if (waiting.containsKey(key)) {
            waiting.get(key).add(request);
            return true;
        }
        waiting.put(key, new ArrayList<Request<?>>());
        return false;
    }

    /** The running request ended: its parked twins go to the network. */
    synchronized void onRequestFinished(Request<?> request) {
        List<Request<?>> parked = waiting.remove(request.getCacheKey());
        if (parked == null || parked.isEmpty()) return;
        Request<?> next = parked.remove(0);
        waiting.put(next.getCacheKey(), parked);
        fetchQueue.offer(next);
    }
}
