package task;

import dispatch.TaskDispatcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The download engine: one dispatcher for all download tasks. */
public final class TaskEngine {
    private static TaskEngine ENGINE = new TaskEngine();
    public final TaskDispatcher dispatcher;

    private TaskEngine() {
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "download");
            thread.setDaemon(true);
            return thread;
        });
        dispatcher = new TaskDispatcher(executor);
    }

    /** Drops the queued and running downloads' bookkeeping; a new dispatcher takes over. */
    public static void reset() {
        ENGINE = new TaskEngine();
    }

    public static TaskEngine get() {
        return ENGINE;
    }
}
