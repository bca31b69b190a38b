/*
 * Keeps two priority queues of requests. add routes cacheable requests to the triage queue, which
 * a NetworkDispatcher receives together with the fetch queue, cache and delivery, and sends all
 * others to the fetch queue. poolSize daemon threads take from the fetch queue, run each request
 * through the ResponseParser, parse the answer, store successful cacheable entries and post the
 * outcome to the delivery. A request's finish comes back here and is passed on to the dispatcher.
 */
package com.mbridge.msdk.e.network;

import com.mbridge.msdk.net.http.ResponseCache;
import com.mbridge.msdk.net.http.ResponseParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * The upload queue: cached requests first go through the {@link NetworkDispatcher} (cache
 * triage), the others straight to the fetch threads, which send them, store cacheable answers
 * and hand the results to the delivery.
 */
public final class RequestQueue {
    private final ResponseCache cache;
    private final ExecutorDelivery delivery;
    private final ResponseParser network;
    private final int poolSize;
    /**
     * Both queues put higher priorities first. compare(HIGH, NORMAL) is 1 - 2 = -1, so HIGH is
     * taken before NORMAL; equal priorities have no set order.
     */
    private final BlockingQueue<Request<?>> triageQueue = new PriorityBlockingQueue<>(11, RequestQueue::compare);
    private final BlockingQueue<Request<?>> fetchQueue = new PriorityBlockingQueue<>(11, RequestQueue::compare);
    private final List<Thread> threads = new ArrayList<>();
    private NetworkDispatcher dispatcher;

    public RequestQueue(ResponseCache cache, ExecutorDelivery delivery, int poolSize, ResponseParser network) {
        this.cache = cache;
        this.delivery = delivery;
        // There is at least one fetch thread, so a size of 0 or below gives 1.
        this.poolSize = Math.max(poolSize, 1);
        this.network = network;
    }

    private static int compare(Request<?> a, Request<?> b) {
        return b.getPriority().ordinal() - a.getPriority().ordinal();
    }

    public synchronized void start() {
        // Stopping first lets start be called again without leaving the old dispatcher and threads
        // running.
        stop();
        dispatcher = new NetworkDispatcher(triageQueue, fetchQueue, cache, delivery);
        dispatcher.start();
        for (int i = 0; i < poolSize; i++) {
            Thread t = new Thread(this::fetchLoop, "upload-fetch-" + i);
            t.setDaemon(true);
            t.start();
            threads.add(t);
        }
    }

    public synchronized void stop() {
        if (dispatcher != null) dispatcher.quit();
        for (Thread t : threads) t.interrupt();
        threads.clear();
    }

    public <T> Request<T> add(Request<T> request) {
        request.setRequestQueue(this);
        request.setStage(0);
        if (request.shouldCache()) triageQueue.offer(request);
        else fetchQueue.offer(request);
        return request;
    }

    void finish(Request<?> request) {
        if (dispatcher != null) dispatcher.onRequestFinished(request);
    }

    private void fetchLoop() {
        // An interrupt from stop ends the loop either at this flag check or inside take.
        while (!Thread.currentThread().isInterrupted()) {
            Request<?> request;
            try {
                request = fetchQueue.take();
            } catch (InterruptedException e) {
                return;
            }
            fetch(request);
        }
    }

    private void fetch(Request<?> request) {
        if (request.isCanceled()) {
            request.finish("canceled");
            return;
        }
        try {
            NetworkResponse raw = network.performRequest(request);
            RequestCallbacks<?> response = request.parseNetworkResponse(raw);
            // Only a successful answer of a cacheable request that has a cache entry is stored,
            // under getCacheKey, before delivery.
            if (request.shouldCache() && response.isSuccess() && response.cacheEntry != null && cache != null) {
                cache.put(request.getCacheKey(), response.cacheEntry);
            }
            delivery.postResponse(request, response);
        } catch (RequestError e) {
            delivery.postError(request, e);
        } catch (Exception e) {
            // Any other failure, including one in parseNetworkResponse, is wrapped so the request
            // still gets an error.
            delivery.postError(request, new RequestError(e));
        }
    }
}
