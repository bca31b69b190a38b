/*
 * Posts ScheduledTasks now or after a delay, optionally on the UI thread, and removes pending
 * ones.
 */
package com.anythink.core.common.timer;

public interface TimeOutScheduler {
    void post(ScheduledTask task);

    void postDelayed(ScheduledTask task, long delay, boolean isOnUI);

    void removeTask(ScheduledTask task);
}
