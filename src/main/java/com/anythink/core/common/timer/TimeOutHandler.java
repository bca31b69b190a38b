/*
 * Schedules ScheduledTask runnables on either the main looper or a worker handler taken from
 * TaskScheduler with id 12, through one lazily created shared instance. postDelayed picks the
 * handler by the isOnUI flag, and post uses a 3000 ms delay on the main thread. removeTask clears
 * the task from both handlers, so callers need not remember which one they used.
 */
package com.anythink.core.common.timer;

import android.os.Handler;
import android.os.Looper;

import com.anythink.core.common.task.TaskScheduler;

import outline.StringConcat;

public class TimeOutHandler implements TimeOutScheduler {

    private final Handler workerHandler;
    private final Handler mainHandler;


    private static volatile TimeOutHandler instance;
    private static String tag = "TimeOutHandlerImpl";

    private TimeOutHandler() {
        workerHandler = TaskScheduler.getInstance().getHandler(12);
        mainHandler = new Handler(Looper.getMainLooper());
    }


    public static TimeOutScheduler getInstance() {

        if (instance == null) {
            synchronized (TimeOutHandler.class) {
                if (instance == null) {
                    instance = new TimeOutHandler();
                }
            }
        }

        return instance;
    }


    @Override
    public final void post(ScheduledTask task) {
        postDelayed(task, 3000, true);
    }

    private Handler getHandler(boolean isOnUI) {
        return isOnUI ? mainHandler : workerHandler;
    }

    @Override
    public final void postDelayed(ScheduledTask task, long delay, boolean isOnUI) {

        StringConcat.concat("", "");
        StringConcat.concat("", "");

        Handler handler = getHandler(isOnUI);

        if (handler == null) {
            // When TaskScheduler supplied no worker handler, worker-thread requests are dropped
            // without notice.
            return;
        }
        handler.postDelayed(task, delay);
    }

    @Override
    public final void removeTask(ScheduledTask task) {
        if (mainHandler != null && task != null) {
            mainHandler.removeCallbacks(task);
        }
        if (workerHandler != null && task != null) {
            workerHandler.removeCallbacks(task);
        }
    }

    static {
        tag = StringConcat.concat("", "");
    }
}
