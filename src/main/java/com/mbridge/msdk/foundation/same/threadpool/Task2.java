/*
 * A Runnable base class that gives each task a process-wide id and an optional listener. run calls
 * runTask between RUNNING and FINISHED notices, and cancel sets a volatile flag and sends
 * CANCELED. Notices run on the thread that calls run or cancel.
 */
package com.mbridge.msdk.foundation.same.threadpool;

import java.util.concurrent.atomic.AtomicLong;

/** A cancelable background task that reports its state (running, finished, canceled). */
public abstract class Task2 implements Runnable {
    public enum State {RUNNING, FINISHED, CANCELED}

    public interface StateListener {
        void onStateChanged(State state);
    }

    private static final AtomicLong IDS = new AtomicLong();
    /**
     * Ids start at 1 and are unique within the process.
     */
    private final long id = IDS.incrementAndGet();
    private volatile boolean canceled;
    private volatile StateListener listener;

    public final long getId() {
        return id;
    }

    public final void setOnStateChangeListener(StateListener listener) {
        this.listener = listener;
    }

    public final boolean isCanceled() {
        return canceled;
    }

    public final void cancel() {
        canceled = true;
        // The notice is sent on the calling thread each time, so calling cancel twice sends
        // CANCELED twice.
        notify(State.CANCELED);
    }

    private void notify(State state) {
        // A local copy, so that a listener swapped or cleared by another thread is not read twice.
        StateListener l = listener;
        if (l != null) l.onStateChanged(state);
    }

    /** The task's work. */
    protected abstract void runTask();

    @Override
    public final void run() {
        // A task canceled before it starts sends nothing and does no work.
        if (canceled) return;
        notify(State.RUNNING);
        try {
            runTask();
        } finally {
            // Also runs when runTask throws, before the exception goes on. A task canceled during
            // runTask skips FINISHED, because cancel already sent CANCELED.
            if (!canceled) notify(State.FINISHED);
        }
    }
}
