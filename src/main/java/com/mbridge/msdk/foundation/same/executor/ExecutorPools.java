/*
 * Lazily builds and caches a set of static thread pools, plus one Handler bound to the main
 * looper, each created on its first getter call and reused afterwards. Every pool uses a bounded
 * LinkedBlockingQueue with DiscardPolicy. So once a pool's queue is full and it has reached its
 * maximum thread count, a further task is silently dropped rather than raising
 * RejectedExecutionException. The pools differ only in sizing: either fixed small counts or a size
 * derived from the processor count.
 */
package com.mbridge.msdk.foundation.same.executor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import codec.StringDecoder;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorPools {
    private static ThreadPoolExecutor cachedPool;
    private static ThreadPoolExecutor computePool;
    private static Handler mainHandler;
    private static ThreadPoolExecutor scheduledPool;
    private static ThreadPoolExecutor singlePool;
    private static ThreadPoolExecutor timerPool;
    /**
     * Public, so other code can read or replace it directly; getCachedPool only builds it while it
     * is null.
     */
    public static ThreadPoolExecutor ioPool;
    private static ThreadPoolExecutor delayPool;

    /**
     * Returns the pool stored in cachedPool, with 2 core threads, up to 5 threads and a queue of
     * 10. A ThreadPoolExecutor only adds threads beyond the core once its queue is full, so at
     * most 5 running and 10 queued tasks are held, and a 16th concurrent submission is discarded.
     */
    public static ThreadPoolExecutor getIoPool() {
        if (cachedPool == null) {
            ThreadFactory factory = new ThreadFactory() {
                @Override
                public final Thread newThread(Runnable runnable) {
                    Thread thread = Executors.defaultThreadFactory().newThread(runnable);
                    thread.setName(StringDecoder.decode("", ""));
                    return thread;
                }
            };
            // A keep-alive of 0 ms applies only to threads above the 2 core ones, which end as
            // soon as they go idle.
            cachedPool = new ThreadPoolExecutor(2, 5, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(10), factory, new ThreadPoolExecutor.DiscardPolicy());
        }
        return cachedPool;
    }

    /**
     * Returns the pool stored in ioPool, with 5 core threads, 15 max and a queue of 100, so up to
     * 115 tasks are held before any is discarded.
     */
    public static ThreadPoolExecutor getCachedPool() {
        if (ioPool == null) {
            ThreadFactory factory = new ThreadFactory() {
                @Override
                public final Thread newThread(Runnable runnable) {
                    Thread thread = Executors.defaultThreadFactory().newThread(runnable);
                    thread.setName(StringDecoder.decode("", ""));
                    return thread;
                }
            };
            ioPool = new ThreadPoolExecutor(5, 15, 15, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(100), factory, new ThreadPoolExecutor.DiscardPolicy());
        }
        return ioPool;
    }

    public static ThreadPoolExecutor getComputePool() {
        if (computePool == null) {
            ThreadFactory factory = new ThreadFactory() {
                @Override
                public final Thread newThread(Runnable runnable) {
                    Thread thread = Executors.defaultThreadFactory().newThread(runnable);
                    thread.setName(StringDecoder.decode("", ""));
                    return thread;
                }
            };
            // With 4 processors this gives 4*2+1 = 9 threads. Core and max are equal, so the pool
            // has a fixed size and extra work waits in the 30-slot queue.
            int delegateSize = (Runtime.getRuntime().availableProcessors() * 2) + 1;
            computePool = new ThreadPoolExecutor(delegateSize, delegateSize, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(30), factory, new ThreadPoolExecutor.DiscardPolicy());
        }
        return computePool;
    }

    public static ThreadPoolExecutor getScheduledPool() {
        if (scheduledPool == null) {
            ThreadFactory factory = new ThreadFactory() {
                @Override
                public final Thread newThread(Runnable runnable) {
                    Thread thread = Executors.defaultThreadFactory().newThread(runnable);
                    thread.setName(StringDecoder.decode("", ""));
                    return thread;
                }
            };
            int delegateSize = (Runtime.getRuntime().availableProcessors() * 2) + 1;
            scheduledPool = new ThreadPoolExecutor(delegateSize, delegateSize, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(30), factory, new ThreadPoolExecutor.DiscardPolicy());
        }
        return scheduledPool;
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new MainHandler();
        }
        return mainHandler;
    }

    public static ThreadPoolExecutor getSinglePool() {
        if (singlePool == null) {
            ThreadFactory factory = new ThreadFactory() {
                @Override
                public final Thread newThread(Runnable runnable) {
                    Thread thread = Executors.defaultThreadFactory().newThread(runnable);
                    thread.setName(StringDecoder.decode("", ""));
                    return thread;
                }
            };
            // One thread and a queue of one: a task that arrives while one runs and another waits
            // is discarded, not queued.
            singlePool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(1), factory, new ThreadPoolExecutor.DiscardPolicy());
        }
        return singlePool;
    }

    public static ThreadPoolExecutor getDelayPool() {
        if (delayPool == null) {
            ThreadFactory factory = new ThreadFactory() {
                @Override
                public final Thread newThread(Runnable runnable) {
                    Thread thread = Executors.defaultThreadFactory().newThread(runnable);
                    thread.setName(StringDecoder.decode("", ""));
                    return thread;
                }
            };
            delayPool = new ThreadPoolExecutor(5, 15, 5, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(100), factory, new ThreadPoolExecutor.DiscardPolicy());
        }
        return delayPool;
    }

    public static ThreadPoolExecutor getTimerPool() {
        if (timerPool == null) {
            ThreadFactory factory = new ThreadFactory() {
                @Override
                public final Thread newThread(Runnable runnable) {
                    // Unlike the other factories, threads are created directly, so they inherit
                    // daemon status and priority from the creating thread instead of the defaults
                    // that defaultThreadFactory sets.
                    Thread thread = new Thread(runnable);
                    thread.setName(StringDecoder.decode("", ""));
                    return thread;
                }
            };
            int delegateSize = (Runtime.getRuntime().availableProcessors() * 2) + 1;
            // With 4 processors this is 9 core and 18 max threads; the extra 9 only start once the
            // 30-slot queue is full.
            timerPool = new ThreadPoolExecutor(delegateSize, delegateSize * 2, 5, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(30), factory, new ThreadPoolExecutor.DiscardPolicy());
        }
        return timerPool;
    }

    /**
     * The base Handler's handleMessage does nothing, so posted Runnables run on the main thread
     * while plain messages have no effect.
     */
    public static final class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
