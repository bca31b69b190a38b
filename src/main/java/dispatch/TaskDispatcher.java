package dispatch;

import call.TaskCall;

import engine.BaseTask;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs queued tasks, a few at a time, and cancels them on request. */
public final class TaskDispatcher {
    static final int MAX_RUNNING = 3;
    /** Cancel-all requests in progress. */
    public final AtomicInteger pendingCalls = new AtomicInteger();
    public final ArrayDeque<TaskCall> readyTasks = new ArrayDeque<>();
    public final ArrayDeque<TaskCall> runningTasks = new ArrayDeque<>();
    public final ArrayDeque<TaskCall> syncTasks = new ArrayDeque<>();
    private final Executor executor;

    public TaskDispatcher(Executor executor) {
        this.executor = executor;
    }

    /** Queues the task unless it is already queued or running. */
    public synchronized void enqueue(BaseTask task) {
        if (find(task) != null) {
            return;
        }
        readyTasks.add(new TaskCall(task, this));
        promote();
    }

    /** Runs the task on the calling thread. */
    public void execute(BaseTask task) {
        TaskCall call = new TaskCall(task, this);
        synchronized (this) {
            syncTasks.add(call);
        }
        call.run();
    }

    public synchronized void finished(TaskCall call) {
        runningTasks.remove(call);
        syncTasks.remove(call);
        promote();
    }

    /**
     * Takes a task out for canceling: a waiting one leaves its queue (into the first list), a running
     * one is told to stop (into the second).
     */
    public synchronized void collectCancel(BaseTask task, List<TaskCall> waiting, List<TaskCall> running) {
        for (Iterator<TaskCall> it = readyTasks.iterator(); it.hasNext();) {
            TaskCall call = it.next();
            if (call.task.equals(task)) {
                it.remove();
                waiting.add(call);
                return;
            }
        }
        for (ArrayDeque<TaskCall> queue : List.of(runningTasks, syncTasks)) {
            for (TaskCall call : queue) {
                if (call.task.equals(task)) {
                    call.task.cancel();
                    running.add(call);
                    return;
                }
            }
        }
    }

    /** Ends the canceling: the waiting tasks hear they were canceled; running ones end by themselves. */
    public synchronized void handleCanceled(List<TaskCall> waiting, List<TaskCall> running) {
        for (TaskCall call : waiting) {
            call.task.cancel();
            call.task.onCanceled();
        }
        promote();
    }

    public synchronized boolean isQueued(BaseTask task) {
        return find(task) != null;
    }

    private TaskCall find(BaseTask task) {
        for (ArrayDeque<TaskCall> queue : List.of(readyTasks, runningTasks, syncTasks)) {
            for (TaskCall call : queue) {
                if (call.task.equals(task)) {
                    return call;
                }
            }
        }
        return null;
    }

    private void promote() {
        while (runningTasks.size() < MAX_RUNNING && !readyTasks.isEmpty()) {
            TaskCall call = readyTasks.poll();
            runningTasks.add(call);
            executor.execute(call);
        }
    }
}
