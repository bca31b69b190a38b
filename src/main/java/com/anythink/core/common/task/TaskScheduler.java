/*
 * Process-wide singleton front end over one TaskExecutor. It wraps plain Runnables in Task2
 * objects, stamps them with the current time in seconds, and dispatches them by type, swallowing
 * any error thrown while dispatching. Several entry points choose by caller thread: work started
 * on the main thread is always posted, while work from a background thread may run inline on the
 * caller.
 */
package com.anythink.core.common.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import codec.StringDecoder;

public class TaskScheduler {

    private static volatile TaskScheduler instance;

    private final TaskExecutor executor;

    private TaskScheduler() {
        executor = new TaskExecutor();
    }

    /**
     * Double-checked lazy init; the volatile instance field keeps another thread from seeing a
     * partly built scheduler.
     */
    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * Any Throwable from routing, such as a rejected execution, is dropped here, so the caller is
     * not told when a task was not queued.
     */
    public final void dispatch(Task2 task, int type) {
        try {
            executor.dispatch(task, type);
        } catch (Throwable t) {
        }
    }

    /**
     * With condition true the task is always posted to the type; with false it is posted only from
     * the main thread and otherwise runs inline. Example: condition false on a worker thread runs
     * the task at once with no type routing.
     */
    public final void postWithCondition(Runnable task, int type, boolean condition) {
        if (condition) {
            postDelayedOnType(task, 0L, type);
        } else {
            if (isMainThread()) {
                postDelayedOnType(task, 0L, type);
            } else {
                task.run();
            }
        }
    }

    /**
     * Posts to the given type from the main thread and runs inline from any other thread, so the
     * main thread never runs the task itself.
     */
    public final void runSafely(Runnable task, int type) {
        if (isMainThread()) {
            postWithCondition(task, type, true);
        } else {
            task.run();
        }
    }

    /**
     * Always posts to type 13, the bounded pool, even when called from a background thread.
     */
    public final void runTaskAsync(Runnable task) {
        postWithCondition(task, TYPE_13, true);
    }

    private void runOnType13(Runnable task) {
        runSafely(task, TYPE_13);
    }

    /**
     * Type 2 is routed to the cached pool; the delay is served by sleeping on the worker that
     * picks up the task.
     */
    public final void postDelayed(Runnable task, long delayed) {
        postDelayedOnType(task, delayed, TYPE_2);
    }

    /**
     * A null task is ignored. The delay is a sleep inside execute, so a delayed task holds its
     * worker thread, and on a single-thread type such as 1 it also holds back every task queued
     * behind it. An interrupt ends the sleep early and the task still runs.
     */
    public final void postDelayedOnType(final Runnable task, final long delayed, int type) {
        if (task != null) {
            Task2 activeTask = new Task2() {
                @Override
                public final void execute() {
                    if (delayed > 0) {
                        try {
                            Thread.sleep(delayed);
                        } catch (InterruptedException e) {
                        }
                    }

                    StringDecoder.decode("", "");
                    isMainThread();

                    task.run();
                }
            };

            activeTask.setTimestamp(Long.valueOf(System.currentTimeMillis() / 1000).intValue());

            dispatch(activeTask, type);
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public final void postDefault(Runnable task) {
        postWithCondition(task, TYPE_2, true);
    }

    public final Handler getHandler(int type) {
        return executor.getHandler(type);
    }

    /**
     * Because Task2.run renames pooled threads and leaves the name in place, this name check
     * matches any cached-pool worker whose last task was type 6, not one dedicated thread.
     */
    public final void runOnTaskThread(final Runnable task) {
        if (TextUtils.equals(Thread.currentThread().getName(), TaskExecutor.threadNameFor(TYPE_6))) {
            task.run();
        } else {
            if (task != null) {
                Task2 activeTask = new Task2() {
                    @Override
                    public final void execute() {
                        task.run();
                    }
                };

                activeTask.setTimestamp(Long.valueOf(System.currentTimeMillis() / 1000).intValue());

                dispatch(activeTask, TYPE_6);
            }
        }
    }

    /**
     * Routing keys for TaskExecutor.dispatch; types with no case there run on the cached pool.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    public static final int TYPE_14 = 14;
    public static final int TYPE_15 = 15;
    public static final int TYPE_16 = 16;

}
