package call;

import dispatch.TaskDispatcher;

import engine.BaseTask;

/** One queued run of a task; it tells its dispatcher when it ends. */
public final class TaskCall implements Runnable {
    public final BaseTask task;
    private final TaskDispatcher dispatcher;

    public TaskCall(BaseTask task, TaskDispatcher dispatcher) {
        this.task = task;
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            dispatcher.finished(this);
        }
    }
}
