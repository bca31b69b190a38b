/*
 * Lazily creates one shared instance that offers three ways to run work. Work can run on the main
 * looper, on a single background HandlerThread exposed through getThreadHandler, or on a fixed
 * pool of four daemon threads for network calls. The background thread is started in the
 * constructor, so its handler is ready as soon as getInstance returns.
 */
package com.tp.adx.sdk.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's threads: the main thread, one background handler thread and a pool for HTTP work. */
public final class InnerTaskManager {
    private static InnerTaskManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Handler threadHandler;
    private final ExecutorService httpPool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "inner-http");
        t.setDaemon(true);
        return t;
    });

    private InnerTaskManager() {
        HandlerThread thread = new HandlerThread("inner-task");
        thread.start();
        threadHandler = new Handler(thread.getLooper());
    }

    public static synchronized InnerTaskManager getInstance() {
        if (instance == null) instance = new InnerTaskManager();
        return instance;
    }

    public void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs inline, before this call returns; from any other
        // thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public Handler getThreadHandler() {
        return threadHandler;
    }

    public void runHttpPool(Runnable runnable) {
        httpPool.execute(runnable);
    }
}
