/*
 * Runs requests on a fixed pool of four threads and brings each outcome back to the main thread.
 * add() runs the request through the RequestExecutor over HttpStack, lets the request parse the
 * raw response, turns any failure into an error Response and posts deliverResponse to the main
 * looper. The client is also the executor's ProgressListener: it logs retries and cancellations
 * and ignores progress.
 */
package com.mbridge.msdk.foundation.same.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.foundation.same.net.error.RequestError;
import com.mbridge.msdk.foundation.same.net.executor.NetworkResponse;
import com.mbridge.msdk.foundation.same.net.executor.RequestExecutor;
import com.mbridge.msdk.foundation.same.net.stack.HttpStack;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's request queue: requests run on a small pool and their results come back on the main thread. */
public final class NetworkClient implements ProgressListener {
    public static final int POOL_SIZE = 4;
    private static final String TAG = "NetworkClient";
    /**
     * volatile together with the second null check inside the lock means only one instance is
     * built, even when threads race on first use.
     */
    private static volatile NetworkClient instance;
    private final ExecutorService pool = Executors.newFixedThreadPool(POOL_SIZE);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Network network = new RequestExecutor(new HttpStack(), this);

    private NetworkClient() {
    }

    /**
     * Builds the singleton ahead of the first request.
     */
    public static void init(Context context) {
        getInstance();
    }

    public static NetworkClient getInstance() {
        if (instance == null) {
            synchronized (NetworkClient.class) {
                if (instance == null) instance = new NetworkClient();
            }
        }
        return instance;
    }

    public <T> void add(final BaseRequest2<T> request) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Response<T> response;
                try {
                    NetworkResponse raw = network.execute(request);
                    response = request.parseNetworkResponse(raw);
                } catch (RequestError e) {
                    response = Response.error(e);
                } catch (Exception e) {
                    // Any other exception, such as a crash in the parser, becomes error type 4
                    // with no raw response, so the request still gets a response delivered.
                    response = Response.error(new RequestError(4, null));
                }
                final Response<T> result = response;
                // Delivery runs on the main looper, after parsing has finished, so listeners may
                // touch views.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        request.deliverResponse(result);
                    }
                });
            }
        });
    }

    @Override
    public void onProgress(BaseRequest2<?> request, long total, long done) {
    }

    @Override
    public void onRetry(BaseRequest2<?> request) {
        Logger2.d(TAG, "retry " + request.getUrl());
    }

    @Override
    public void onCancel(BaseRequest2<?> request) {
        Logger2.d(TAG, "canceled " + request.getUrl());
    }
}
