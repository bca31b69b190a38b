package sysinfo;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Schedules work with a scheduler but runs it on a delegate executor: when the delay is over, the
 * task goes to {@link #executor} (case 9 of {@link androidx.room.a_2}) and its future completes.
 */
public final class InfoCollector {
    public final Executor executor;
    private final ScheduledExecutorService scheduler;

    public InfoCollector(Executor executor, ScheduledExecutorService scheduler) {
        this.executor = executor;
        this.scheduler = scheduler;
    }
}
