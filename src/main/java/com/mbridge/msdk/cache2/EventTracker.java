/*
 * Turns events into stored pending tasks and keeps a small in-memory event counter. submitEvent
 * hands work to the TaskExecutor's secondary single-thread pool. There a PendingTask is built and
 * inserted through TaskStore, markTaskStopped runs, and the StateManager hears of the event only
 * when the insert returned a positive row id. recordEvent and getEventStats share the counter and
 * the two-slot stats array.
 */
package com.mbridge.msdk.cache2;

import java.util.concurrent.atomic.AtomicLong;

final class EventTracker {
    private final TaskExecutor executor;
    private final TaskStore store;
    private final StateManager reporter;
    /**
     * Counts recordEvent calls; incrementAndGet makes the first call yield 1.
     */
    private final AtomicLong counter;
    /**
     * Slot 0 holds the time of the latest recordEvent in milliseconds, slot 1 the count at that
     * call.
     */
    private final long[] eventStats;

    public EventTracker(TaskStore store, StateManager reporter, TaskExecutor executor) {
        this.store = store;
        this.reporter = reporter;
        this.executor = executor;
        this.counter = new AtomicLong(0L);
        this.eventStats = new long[2];
    }

    public static TaskStore getStore(EventTracker instance) {
        return instance.store;
    }

    public static StateManager getReporter(EventTracker instance) {
        return instance.reporter;
    }

    public final void recordEvent(Event info) {
        long nextCount = this.counter.incrementAndGet();
        this.eventStats[0] = System.currentTimeMillis();
        this.eventStats[1] = nextCount;
    }

    public final void submitEvent(Event info) {
        Runnable task =
                new Runnable() {
                    @Override
                    public final void run() {
                        PendingTask task = new PendingTask(info);
                        task.setRetryCount(1);
                        task.setState(0);
                        long now = System.currentTimeMillis();
                        // The execute time is the event's delay added to the current time, e.g. a
                        // delay of 5000 at time 1,000,000 gives 1,005,000.
                        task.setExecuteTime(info.getDelay() + now);
                        long rowId = EventTracker.getStore(EventTracker.this).insertTask(task);
                        // Runs after every insert, whether or not the insert succeeded.
                        EventTracker.getStore(EventTracker.this).markTaskStopped();
                        // insertTask returns -1 on every failure path, so only an event whose row
                        // was stored is passed on to the reporter.
                        if (rowId > 0L) {
                            EventTracker.getReporter(EventTracker.this).submitEvent(info);
                        }
                    }
                };

        this.executor.submitSecondary(task);
    }

    public final long[] getEventStats() {
        if (this.eventStats.length == 0) {
            return new long[] {0L, 0L};
        }
        // Returns the live array, so later recordEvent calls change the values a caller already
        // holds.
        return this.eventStats;
    }
}
