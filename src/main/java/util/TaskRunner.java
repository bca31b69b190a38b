package util;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the app's storage work off the main thread, one task after another. */
public final class TaskRunner {
    public static final class Holder {
        public static final TaskRunner INSTANCE = new TaskRunner();

        private Holder() {
        }
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "task-runner");
        thread.setDaemon(true);
        return thread;
    });

    public void run(Runnable task) {
        executor.execute(task);
    }

    /** Waits until every task queued so far has run. */
    public void awaitIdle() {
        try {
            executor.submit(() -> { }).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }
}
