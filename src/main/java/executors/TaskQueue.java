package executors;

/** Work queued for a {@link TaskExecutor}. */
public final class TaskQueue {
    /** One queued task. */
    public static final class Entry {
        public final Runnable task;

        public Entry(Runnable task) {
            this.task = task;
        }
    }
}
