// Stand-in for androidx.lifecycle.ComputableLiveData (androidx.lifecycle): a value computed on an executor,
// again each time it is invalidated while someone observes it.
package androidx.lifecycle;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ComputableLiveData<T> {
    final Executor executor;
    final LiveData<T> liveData;
    final AtomicBoolean invalid = new AtomicBoolean(true);
    final AtomicBoolean computing = new AtomicBoolean(false);

    protected ComputableLiveData(Executor executor) {
        this(executor, new MutableLiveData<T>());
    }

    /** Computes into the given live data (Room's tracking live data is its own value). */
    protected ComputableLiveData(Executor executor, LiveData<T> liveData) {
        this.executor = executor;
        this.liveData = liveData;
    }

    protected abstract T compute();

    /** The invalidation: marks the value stale and recomputes it when someone observes it. */
    public static void a(ComputableLiveData<?> data) {
        boolean active = data.liveData.hasActiveObservers();
        if (data.invalid.compareAndSet(false, true) && active) {
            data.executor.execute(() -> b(data));
        }
    }

    /** The refresh: computes while the value is stale and posts the result. */
    public static <T> void b(ComputableLiveData<T> data) {
        boolean computed;
        do {
            computed = false;
            if (data.computing.compareAndSet(false, true)) {
                try {
                    T value = null;
                    while (data.invalid.compareAndSet(true, false)) {
                        computed = true;
                        value = data.compute();
                    }
                    if (computed) {
                        data.liveData.postValue(value);
                    }
                } finally {
                    data.computing.set(false);
                }
            }
        } while (computed && data.invalid.get());
    }
}
