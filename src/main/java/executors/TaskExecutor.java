package executors;

import java.util.concurrent.Executor;

/** An executor that hands its work to a delegate. */
public final class TaskExecutor {
    public final Executor executor;

    public TaskExecutor(Executor executor) {
        this.executor = executor;
    }
}
