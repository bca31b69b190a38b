package com.anythink.basead.click.progress;

import java.util.HashSet;
import java.util.Set;

/**
 * Counts the distinct steps of a job that are done; reports completion when their number reaches the
 * step count, or the first failure. Only one outcome is reported.
 *
 * @param <R> result type of the job (unused by the counting)
 * @param <E> error type
 */
public abstract class ProgressTracker<R, E> {
    private final Set<Integer> doneSteps = new HashSet<>();
    private int stepCount = 1;
    private boolean finished;
    private ProgressListener listener;

    public final void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public final synchronized void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public final void complete(int step) {
        ProgressListener target;
        synchronized (this) {
            if (finished) {
                return;
            }
            doneSteps.add(step);
            if (doneSteps.size() < stepCount) {
                return;
            }
            finished = true;
            target = listener;
        }
        if (target != null) {
            target.onComplete();
        }
    }

    public final void fail(E error) {
        ProgressListener target;
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
            target = listener;
        }
        if (target != null) {
            target.onError(error);
        }
    }
}
