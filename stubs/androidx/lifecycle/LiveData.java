// Stand-in for androidx.lifecycle.LiveData (androidx.lifecycle): a value on the main thread that tells its
// observers of each change while their owner is started.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LiveData<T> {
    private static final Object NOT_SET = new Object();
    private final List<Binding> bindings = new ArrayList<>();
    private Object value = NOT_SET;
    private int version;

    /** One observer, its owner (null: always active) and the last version it saw. */
    private final class Binding implements Lifecycle.Observer {
        final Observer<? super T> observer;
        final LifecycleOwner owner;
        int seen = -1;

        Binding(Observer<? super T> observer, LifecycleOwner owner) {
            this.observer = observer;
            this.owner = owner;
        }

        boolean active() {
            return owner == null || owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }

        @SuppressWarnings("unchecked")
        void considerNotify() {
            if (value != NOT_SET && seen != version && active()) {
                seen = version;
                observer.onChanged((T) value);
            }
        }

        @Override
        public void onStateChanged(Lifecycle.State state) {
            if (state == Lifecycle.State.DESTROYED) {
                bindings.remove(this);
            } else {
                considerNotify();
            }
        }
    }

    public LiveData() {
    }

    public LiveData(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        return value == NOT_SET ? null : (T) value;
    }

    /**
     * Nothing checks the thread here, unlike the library, which throws when setValue runs off the
     * main thread.
     */
    protected void setValue(T next) {
        value = next;
        version++;
        for (Binding binding : new ArrayList<>(bindings)) {
            binding.considerNotify();
        }
    }

    protected void postValue(T next) {
        // On the main thread this sets the value at once, whereas the library always posts and
        // delivers only the last of several pending values.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(next);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> setValue(next));
        }
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        Binding binding = new Binding(observer, owner);
        bindings.add(binding);
        owner.getLifecycle().addObserver(binding);
    }

    public boolean hasActiveObservers() {
        for (Binding binding : bindings) {
            if (binding.active()) {
                return true;
            }
        }
        return false;
    }
}
