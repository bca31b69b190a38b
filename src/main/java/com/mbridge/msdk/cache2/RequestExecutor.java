/*
 * Sends event requests through a RequestQueue that is built on first use, and reports each outcome
 * to one RequestCallback. execute checks the params and builds the queue if needed. It then wraps
 * the configured URL, optional body and retry policy into a NetworkRequest and adds it to the
 * queue. SuccessListener and ErrorListener relay the queue's result back to the listener. The
 * thread pool built in the constructor is handed to the queue's ExecutorDelivery. setListener
 * should run before execute, because each request captures the listener current at that moment.
 */
package com.mbridge.msdk.cache2;

import static com.mbridge.msdk.cache2.DbUtils.isNotNull;
import static com.mbridge.msdk.cache2.DbUtils.isNull;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import codec.StringDecoder;
import com.mbridge.msdk.e.network.Request;
import com.mbridge.msdk.e.network.RequestCallbacks;
import com.mbridge.msdk.e.network.RequestError;
import com.mbridge.msdk.e.network.RequestQueue;
import com.mbridge.msdk.e.network.ExecutorDelivery;
import com.mbridge.msdk.net.http.ResponseCache;
import com.mbridge.msdk.net.http.ResponseParser;

final class RequestExecutor {
    private final int poolSize;
    private final RequestParams settings;
    private final RetryPolicy policy;
    /**
     * A mode of 1 makes execute send the settings' body with the request; any other value sends
     * only the URL.
     */
    private final int mode;
    private RequestQueue queue;
    private RequestCallback listener;
    private final Executor executor;

    public RequestExecutor(int size, RequestParams settings, RetryPolicy policy, int mode) {
        this.poolSize = size;
        this.settings = settings;
        this.policy = policy;
        this.mode = mode;
        // Core size is 1 and maximum size is the given size. The work queue is an unbounded
        // LinkedBlockingQueue, and ThreadPoolExecutor only adds threads beyond the core when its
        // queue is full, so this pool works with its single core thread. With an unbounded queue,
        // DiscardPolicy only drops tasks submitted after shutdown.
        this.executor = new ThreadPoolExecutor(
                1,
                size,
                0L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public final Thread newThread(Runnable runnable) {
                        String s = "";
                        String s1 = "";
                        return new Thread(runnable, StringDecoder.decode(s, s1));
                    }
                },
                new ThreadPoolExecutor.DiscardPolicy()
        );
    }

    public final void setListener(RequestCallback listener) {
        this.listener = listener;
    }


    /**
     * Null params fail at once: the listener, if set, gets onFailure with code 0, and nothing is
     * queued. A priority of true maps to HIGH, false to NORMAL.
     */
    public final void execute(final EventRequest request, Map<String, String> params, boolean priority) {
        if (isNull(params)) {
            if (this.listener != null) {
                try {
                    String s1 = "";
                    String s2 = "";
                    this.listener.onFailure(request, 0, StringDecoder.decode(s1, s2));
                } catch (Exception e) {
                    if (DebugConfig.enabled) {
                        String s1 = "";
                        String s2 = "";
                        StringDecoder.decode(s1, s2);
                        StringDecoder.decode("", s2);
                    }
                }
            }
            return;
        }
        try {
            // The queue is built and started on the first call that gets past the params check,
            // then reused by later calls.
            if (!isNotNull(this.queue)) {
                ResponseCache cache = new ResponseCache(this.settings.getCacheDir());
                ExecutorDelivery delivery = new ExecutorDelivery(this.executor);
                int poolSize = this.poolSize;
                // A non-positive size falls back to 4 queue workers; for example, 0 gives 4.
                // UnitContext.getExecutor already turns a non-positive configured size into 2, so
                // calls from there never reach this fallback.
                if (poolSize <= 0) {
                    poolSize = 4;
                }
                ResponseParser converter = new ResponseParser();
                this.queue = new RequestQueue(cache, delivery, poolSize, converter);
                this.queue.start();
            }
            NetworkRequest<?> miniRequest;
            if (this.mode == 1) {
                miniRequest = new NetworkRequest<>(this.settings.getUrl(), 1, this.settings.getBody());
            } else {
                miniRequest = new NetworkRequest<>(this.settings.getUrl(), 1);
            }
            // Caching is off, retries are on under the configured RetryPolicy, and compression is
            // enabled for every request.
            miniRequest.setParams(params);
            miniRequest.setShouldCache(false);
            miniRequest.setRetryable(true);
            miniRequest.setCompressed(true);
            miniRequest.setRetryPolicy(this.policy);
            miniRequest.setPriority(priority ? Request.Priority.HIGH : Request.Priority.NORMAL);
            // Both wrappers capture the listener field as it is now, so a later setListener does
            // not reach requests already queued.
            miniRequest.setCallback(new SuccessListener(listener, request));
            miniRequest.setErrorListener(new ErrorListener(listener, request));
            this.queue.add(miniRequest);
        } catch (Exception e) {
            if (DebugConfig.enabled) {
                String s1 = "";
                String s2 = "";
                StringDecoder.decode(s1, s2);
                StringDecoder.decode("", s2);
            }
            if (isNotNull(this.listener)) {
                this.listener.onFailure(request, 0, e.getMessage());
            }
        }
    }

    /**
     * Ignores the response object and tells the listener only which request succeeded. Exceptions
     * thrown by the listener are swallowed.
     */
    public static final class SuccessListener implements RequestCallbacks.SuccessCallback {
        private final RequestCallback listener;
        private final EventRequest request;

        public SuccessListener(RequestCallback listener, EventRequest request) {
            this.listener = listener;
            this.request = request;
        }

        @Override
        public final void onSuccess(Object response) {
            if (isNotNull(this.listener)) {
                try {
                    this.listener.onSuccess(this.request);
                } catch (Exception e) {
                    if (DebugConfig.enabled) {
                        String s1 = "";
                        String s2 = "";
                        StringDecoder.decode(s1, s2);
                        StringDecoder.decode("", s2);
                    }
                }
            }
        }
    }

    /**
     * Passes the RequestError's message with code 0 to onFailure. Exceptions thrown by the
     * listener are swallowed.
     */
    public static final class ErrorListener implements RequestCallbacks.ErrorCallback {
        private final RequestCallback listener;
        private final EventRequest request;

        public ErrorListener(RequestCallback listener, EventRequest request) {
            this.listener = listener;
            this.request = request;
        }

        @Override
        public final void onError(RequestError error) {
            if (isNotNull(this.listener)) {
                try {
                    this.listener.onFailure(this.request, 0, error.getMessage());
                } catch (Exception e) {
                    if (DebugConfig.enabled) {
                        String s1 = "";
                        String s2 = "";
                        StringDecoder.decode(s1, s2);
                        StringDecoder.decode("", s2);
                    }
                }
            }
        }
    }
}
