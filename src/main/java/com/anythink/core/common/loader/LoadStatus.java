package com.anythink.core.common.loader;

/** State of one waterfall run. */
public final class LoadStatus {
    private boolean started;
    private boolean running;
    private boolean satisfied;
    private boolean cancelled;

    public synchronized void start() {
        started = true;
    }

    /** A bid winner is being loaded: no second win notice. */
    public synchronized void markRunning() {
        running = true;
    }

    /** Enough was loaded: nothing more starts. */
    public synchronized void markSatisfied() {
        satisfied = true;
    }

    /** The run was released: everything stops. */
    public synchronized void reset() {
        cancelled = true;
    }

    public synchronized boolean isPaused() {
        return running;
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    public synchronized boolean isDone() {
        return satisfied || cancelled;
    }

    public synchronized boolean canLoad() {
        return !cancelled && !satisfied;
    }
}
