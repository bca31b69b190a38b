/*
 * run drives a fixed order: the state goes to RUNNING, then onStart, resolveRedirects and onFinish
 * run in turn, and FINISHED is reported in a finally block even when a step throws.
 */
package com.anythink.expressad.foundation.tools.task;

/** A network job run by a {@link NetworkClient}, reporting its state changes. */
public abstract class NetworkTask implements Runnable {
    public enum TaskState {
        READY, RUNNING, FINISHED
    }

    public interface TaskListener {
        void onStateChanged(TaskState taskState);
    }

    /**
     * Volatile so threads other than the runner see the latest state.
     */
    private volatile TaskState state = TaskState.READY;
    private TaskListener listener;

    public abstract void onStart();

    public abstract void resolveRedirects();

    public abstract void onFinish();

    /**
     * The listener is called on the thread that runs the task.
     */
    private void moveTo(TaskState newState) {
        state = newState;
        if (listener != null) {
            listener.onStateChanged(newState);
        }
    }

    @Override
    public final void run() {
        moveTo(TaskState.RUNNING);
        try {
            onStart();
            resolveRedirects();
            onFinish();
        } finally {
            // Runs even on failure; the exception still propagates after FINISHED is reported.
            moveTo(TaskState.FINISHED);
        }
    }
}
