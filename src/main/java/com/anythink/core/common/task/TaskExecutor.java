/*
 * Routes Task2 work to one of several thread pools or to named Android Handler threads, chosen by
 * an integer type from TaskScheduler. Each dispatch first computes the thread name for the type
 * and stores it on the task, so the task renames whichever worker runs it. Types 1 and 5 share one
 * lazily built single-thread pool and 16 has its own, 4 goes to a fixed pool of five, 7 and 13 go
 * to a bounded pool, and 3 and 8 are posted to a per-name HandlerThread kept in a cache. Every
 * other type runs on the cached pool, which also takes work the bounded or limited pools reject.
 */
package com.anythink.core.common.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import codec.StringDecoder;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    /**
     * Maps a thread name to its Handler; filled only by obtainHandler, so each name keeps one
     * started HandlerThread for the life of this object.
     */
    private final ConcurrentHashMap<String, Handler> handlerCache = new ConcurrentHashMap<>();
    // 缓存异步执行
    private final ExecutorService cachedExecutor;
    // 有界异步执行
    private final ExecutorService boundedExecutor;
    // 限制异步执行
    private final ExecutorService limitedExecutor;

    private volatile ExecutorService singleExecutor;
    private volatile ExecutorService lazySingleExecutor;

    public TaskExecutor() {

        // Zero core threads with a SynchronousQueue means each submission goes straight to an idle
        // thread or a newly created one, so work never waits behind busy tasks; idle threads exit
        // after 30 seconds.
        cachedExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                30L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), new TaskThreadFactory());

        int cpus = Runtime.getRuntime().availableProcessors();
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");

        // With 4 processors this keeps 5 core threads, queues up to 100 tasks, and only then grows
        // toward 8 threads; a task arriving when 8 threads are busy and the queue is full goes to
        // RetryRejectionHandler.
        boundedExecutor =
                new ThreadPoolExecutor(cpus + 1, cpus * 2,
                        60L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(100), new TaskThreadFactory(),
                        new RetryRejectionHandler());

        // Five threads over an unbounded queue, so tasks past the fifth wait in the queue instead
        // of starting more threads.
        limitedExecutor =
                new ThreadPoolExecutor(5, 5,
                        60L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(), new TaskThreadFactory(),
                        new RetryRejectionHandler());
        ((ThreadPoolExecutor) limitedExecutor).allowCoreThreadTimeOut(true);

    }

    /**
     * Synchronized so two callers asking for the same new name cannot both start a HandlerThread
     * between the cache lookup and the put. getLooper blocks until the started thread has prepared
     * its Looper. If anything throws, nothing is cached and null is returned, which postToHandler
     * answers by not posting.
     */
    private synchronized Handler obtainHandler(String name) {
        Handler handler = handlerCache.get(name);
        if (handler != null) {
            return handler;
        }
        try {
            HandlerThread thread = new HandlerThread(name);
            thread.setPriority(Thread.NORM_PRIORITY);
            thread.start();
            StringDecoder.decode("", "");
            Thread.currentThread().getId();
            StringDecoder.decode("", "");
            Thread.currentThread().getName();
            StringDecoder.decode("", "");
            Looper looper = thread.getLooper();
            handler = new Handler(looper);
            handlerCache.put(name, handler);
        } catch (Throwable t) {
            StringDecoder.decode("", "");
            t.getMessage();
        }
        return handler;
    }

    /**
     * Returns the Handler whose thread is named for the given type, creating and starting that
     * thread on first use; any type is accepted, not only those that dispatch posts to handlers.
     */
    public final Handler getHandler(int type) {
        return obtainHandler(threadNameFor(type));
    }

    /**
     * The name is set before queuing because Task2.run applies it to the worker thread on entry.
     */
    public final void dispatch(Task2 task, int type) {

        final String threadName = threadNameFor(type);
        task.setThreadName(threadName);

        switch (type) {
            // Although default is written first, Java still matches the explicit cases below
            // before falling back to it; types 2, 6, 9 to 12, 14, 15 and any unknown value run on
            // the cached pool.
            default:
                cachedExecutor.execute(task);
                break;
            case TaskScheduler.TYPE_5:
            case TaskScheduler.TYPE_1:
                // Double-checked creation on a volatile field: the unlocked read skips locking
                // once the pool exists, and the second check stops two threads that both saw null
                // from building two pools. Core size 0, max 1 and an unbounded queue mean one
                // thread serves all type 1 and 5 tasks in submission order, exiting after 60 idle
                // seconds.
                if (singleExecutor == null) {
                    synchronized (TaskExecutor.class) {
                        if (singleExecutor == null) {
                            singleExecutor =
                                    new ThreadPoolExecutor(0, 1,
                                            60L, TimeUnit.SECONDS,
                                            new LinkedBlockingQueue<Runnable>(), new TaskThreadFactory());
                        }
                    }
                }
                singleExecutor.execute(task);
                break;
            case TaskScheduler.TYPE_4:
                limitedExecutor.execute(task);
                break;
            case TaskScheduler.TYPE_7:
                boundedExecutor.execute(task);
                break;
            case TaskScheduler.TYPE_3:
            case TaskScheduler.TYPE_8:
                // Both types post to a HandlerThread named for the type, so each type's tasks run
                // one after another on its own dedicated thread.
                postToHandler(task, threadName);
                break;
            case TaskScheduler.TYPE_16:
                // Same lazy single-thread pattern as above but a separate pool with a 30 second
                // idle timeout, so type 16 tasks are serialized independently of types 1 and 5.
                if (lazySingleExecutor == null) {
                    synchronized (TaskExecutor.class) {
                        if (lazySingleExecutor == null) {
                            lazySingleExecutor =
                                    new ThreadPoolExecutor(0, 1,
                                            30L, TimeUnit.SECONDS,
                                            new LinkedBlockingQueue<Runnable>(), new TaskThreadFactory());
                        }
                    }
                }
                lazySingleExecutor.execute(task);
                break;
            case TaskScheduler.TYPE_13:
                boundedExecutor.execute(task);
                break;
        }

    }

    private Handler findHandler(String threadName) {
        return obtainHandler(threadName);
    }

    private void postToHandler(Task2 activeTask, String threadName) {
        Handler targetHandler = findHandler(threadName);
        if (targetHandler == null) {
            return;
        }
        targetHandler.post(activeTask);
    }

    /**
     * Each type from 1 to 16 picks its own decoded label, while any other value keeps a default
     * label with the type number appended; the label is then formatted together with a second
     * decoded value. runOnTaskThread compares the current thread's name against this result.
     */
    public static String threadNameFor(int type) {
        String concatThreadNameFormat = StringDecoder.decode("", "").concat(String.valueOf(type));
        switch (type) {
            case TaskScheduler.TYPE_1:
                concatThreadNameFormat = StringDecoder.decode("", "");
                break;
            case TaskScheduler.TYPE_2:
                concatThreadNameFormat = StringDecoder.decode("", "");
                break;
            case TaskScheduler.TYPE_3:
                concatThreadNameFormat = StringDecoder.decode("", "");
                break;
            case TaskScheduler.TYPE_4:
                concatThreadNameFormat = StringDecoder.decode("", "");
                break;
            case TaskScheduler.TYPE_5:
                concatThreadNameFormat = StringDecoder.decode("", "");
                break;
            case TaskScheduler.TYPE_6:
                concatThreadNameFormat = StringDecoder.decode("", "");
                break;
            case TaskScheduler.TYPE_7:
                concatThreadNameFormat = StringDecoder.decode("", "");
                break;
            case TaskScheduler.TYPE_8:
                concatThreadNameFormat = StringDecoder.decode("", "");
                break;
            case TaskScheduler.TYPE_9:
                concatThreadNameFormat = StringDecoder.decode("", "");
                break;
            case TaskScheduler.TYPE_10:
                concatThreadNameFormat = StringDecoder.decode("", "");
                break;
            case TaskScheduler.TYPE_11:
                concatThreadNameFormat = StringDecoder.decode("", "");
                break;
            case TaskScheduler.TYPE_12:
                concatThreadNameFormat = StringDecoder.decode("", "");
                break;
            case TaskScheduler.TYPE_13:
                concatThreadNameFormat = StringDecoder.decode("", "");
                break;
            case TaskScheduler.TYPE_14:
                concatThreadNameFormat = StringDecoder.decode("", "");
                break;
            case TaskScheduler.TYPE_15:
                concatThreadNameFormat = StringDecoder.decode("", "");
                break;
            case TaskScheduler.TYPE_16:
                concatThreadNameFormat = StringDecoder.decode("", "");
                break;
        }

        return String.format(StringDecoder.decode("", ""), StringDecoder.decode("", ""), concatThreadNameFormat);
    }

    private static final String threadNamePrefix = StringDecoder.decode("", "");

    /**
     * Pools given this handler pass work they cannot accept to the cached pool instead of
     * throwing, so the task still runs, only outside that pool's limits.
     */
    public final class RetryRejectionHandler implements RejectedExecutionHandler {
        private RetryRejectionHandler() {
        }

        @Override
        public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            StringDecoder.decode("", "");
            Objects.toString(threadPoolExecutor);
            cachedExecutor.execute(runnable);
        }
    }

}
