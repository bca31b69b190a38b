// Stand-in for androidx.room.RoomTrackingLiveData (androidx.room): a query result that is computed again when
// its tables are invalidated while it is observed.
package androidx.room;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class RoomTrackingLiveData<T> extends LiveData<T> {
    final ComputableLiveData<T> computable;

    public RoomTrackingLiveData(Callable<T> computeFunction, Executor queryExecutor) {
        computable = new ComputableLiveData<T>(queryExecutor, this) {
            @Override
            protected T compute() {
                try {
                    return computeFunction.call();
                } catch (Exception e) {
                    throw new RuntimeException("Exception while computing database live data.", e);
                }
            }
        };
    }

    /** The invalidation notice: recomputes when observed. */
    public static void a(RoomTrackingLiveData<?> data) {
        ComputableLiveData.a(data.computable);
    }

    /** The refresh: computes while stale and posts the value. */
    public static <T> void b(RoomTrackingLiveData<T> data) {
        ComputableLiveData.b(data.computable);
    }
}
