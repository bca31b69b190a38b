/*
 * Runs background work on two independent single-thread pools. Tasks given to the same pool run
 * one at a time in submission order, while the two pools run alongside each other. Each submitted
 * task is wrapped in SafeRunnable, so an Exception it throws is caught inside the task and never
 * reaches the pool.
 */
package com.mbridge.msdk.cache2;

import codec.StringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class TaskExecutor {
    private final Executor primaryExecutor;
    private final Executor secondaryExecutor;

    public TaskExecutor() {
        // Core and maximum size of 1 with an unbounded queue means extra tasks wait instead of
        // starting new threads. DiscardPolicy drops a task silently only when the pool rejects it,
        // such as after shutdown.
        this.primaryExecutor =
                new ThreadPoolExecutor(
                        1,
                        1,
                        0L,
                        TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue(),
                        new ThreadFactory() {
                            @Override
                            public final Thread newThread(Runnable r) {
                                // Each worker thread is named with a string from StringDecoder;
                                // the secondary pool does the same.
                                return new Thread(
                                        r, StringDecoder.decode("", ""));
                            }
                        },
                        new ThreadPoolExecutor.DiscardPolicy());

        this.secondaryExecutor =
                new ThreadPoolExecutor(
                        1,
                        1,
                        0L,
                        TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue(),
                        new ThreadFactory() {
                            @Override
                            public final Thread newThread(Runnable r) {
                                return new Thread(
                                        r,
                                        StringDecoder.decode("", ""));
                            }
                        },
                        new ThreadPoolExecutor.DiscardPolicy());
    }

    public final void submitPrimary(Runnable task) {
        this.primaryExecutor.execute(new SafeRunnable(task));
    }

    /**
     * EventTracker.submitEvent sends its database work here, which keeps it off the primary pool.
     */
    public final void submitSecondary(Runnable task) {
        this.secondaryExecutor.execute(new SafeRunnable(task));
    }

    // Runs the wrapped task and swallows any exception it throws.
    public static final class SafeRunnable implements Runnable {
        private final Runnable delegate;

        public SafeRunnable(Runnable delegate) {
            this.delegate = delegate;
        }

        @Override
        public final void run() {
            // A delegate that DbUtils.isInvalid rejects is skipped without running.
            if (DbUtils.isInvalid(delegate)) {
                return;
            }
            try {
                delegate.run();
            } catch (Exception ignored) {
                if (DebugConfig.enabled) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                }
            }
        }
    }
}
