// Stand-in for androidx.room.RoomTrackingLiveData (androidx.room): a query result that is computed again when
// its tables are invalidated while it is observed.
package androidx.room;

import androidx.lifecycle.LiveData;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RoomTrackingLiveData<T> extends LiveData<T> {
    final Callable<T> computeFunction;
    final Executor queryExecutor;
    final AtomicBoolean invalid = new AtomicBoolean(true);
    final AtomicBoolean computing = new AtomicBoolean(false);

    public RoomTrackingLiveData(Callable<T> computeFunction, Executor queryExecutor) {
        this.computeFunction = computeFunction;
        this.queryExecutor = queryExecutor;
    }

    /** The invalidation notice: recomputes when observed. */
    public static void a(RoomTrackingLiveData<?> data) {
        boolean active = data.hasActiveObservers();
        if (data.invalid.compareAndSet(false, true) && active) {
            data.queryExecutor.execute(() -> b(data));
        }
    }

    /** The refresh: computes while stale and posts the value. */
    public static <T> void b(RoomTrackingLiveData<T> data) {
        boolean computed;
        do {
            computed = false;
            if (data.computing.compareAndSet(false, true)) {
                try {
                    T value = null;
                    while (data.invalid.compareAndSet(true, false)) {
                        computed = true;
                        try {
                            value = data.computeFunction.call();
                        } catch (Exception e) {
                            throw new RuntimeException("Exception while computing database live data.", e);
                        }
                    }
                    if (computed) {
                        data.postValue(value);
                    }
                } finally {
                    data.computing.set(false);
                }
            }
        } while (computed && data.invalid.get());
    }
}
