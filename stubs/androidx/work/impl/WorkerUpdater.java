// Stand-in for androidx.work.impl.WorkerUpdater (androidx.work): replaces enqueued work with a new request.
package androidx.work.impl;

import androidx.work.WorkRequest;
import androidx.work.impl.utils.futures.SettableFuture;

public final class WorkerUpdater {
    public enum UpdateResult { APPLIED_IMMEDIATELY, NOT_APPLIED }

    private WorkerUpdater() {
    }

    /** The posted update: applies it, or fails the future when no such work is enqueued. */
    public static void b(SettableFuture future, WorkManagerImpl workManager, WorkRequest request) {
        if (workManager.work.replace(request.getId(), request) != null) {
            future.set(UpdateResult.APPLIED_IMMEDIATELY);
        } else {
            future.setException(new IllegalArgumentException("Worker with " + request.getId() + " doesn't exist"));
        }
    }
}
