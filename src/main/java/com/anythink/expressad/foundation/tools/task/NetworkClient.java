package com.anythink.expressad.foundation.tools.task;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the express SDK's network jobs on a small pool of threads. */
public class NetworkClient {
    private final Context context;
    private final ExecutorService executor;

    public NetworkClient(Context context, int threads) {
        this.context = context;
        this.executor = Executors.newFixedThreadPool(Math.max(1, threads));
    }

    public final void execute(Runnable job) {
        executor.execute(job);
    }
}
