// Stand-in for androidx.work.impl.WorkerWrapper (androidx.work): one run of a worker and its outcome.
package androidx.work.impl;

import java.util.concurrent.Callable;

public class WorkerWrapper {
    final Callable<Boolean> work;
    volatile Boolean succeeded;

    public WorkerWrapper(Callable<Boolean> work) {
        this.work = work;
    }

    public void run() {
        try {
            succeeded = work.call();
        } catch (Exception e) {
            succeeded = false;
        }
    }

    /** A run that has not ended well is scheduled again. */
    public boolean needsReschedule() {
        return !Boolean.TRUE.equals(succeeded);
    }
}
