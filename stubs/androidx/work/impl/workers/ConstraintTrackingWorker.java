// Stand-in for androidx.work.impl.workers.ConstraintTrackingWorker (androidx.work): runs a delegate worker
// and asks for a retry when its constraints went away meanwhile.
package androidx.work.impl.workers;

import androidx.work.impl.utils.futures.SettableFuture;

import java.util.concurrent.Future;

public class ConstraintTrackingWorker {
    public static final Object RETRY = "retry";
    final SettableFuture<Object> future = SettableFuture.create();
    volatile boolean areConstraintsUnmet;

    /** The delegate's result: handed on, or a retry when the constraints went away. */
    public static void b(ConstraintTrackingWorker worker, Future<?> inner) {
        synchronized (worker) {
            if (worker.areConstraintsUnmet) {
                worker.future.set(RETRY);
                return;
            }
            try {
                worker.future.set(inner.get());
            } catch (Exception e) {
                worker.future.setException(e);
            }
        }
    }
}
