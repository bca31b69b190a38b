// Stand-in for androidx.lifecycle.Lifecycle (androidx.lifecycle): a state and the observers told of it.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * State moved by hand; a new observer hears the current state once, where the library replays each
 * event up to it.
 */
public class Lifecycle {
    public enum State {
        DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED;

        public boolean isAtLeast(State state) {
            return compareTo(state) >= 0;
        }
    }

    public interface Observer {
        void onStateChanged(State state);
    }

    private State state = State.INITIALIZED;
    private final List<Observer> observers = new ArrayList<>();

    public State getCurrentState() {
        return state;
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
        observer.onStateChanged(state);
    }

    public void moveTo(State next) {
        if (state == next || state == State.DESTROYED) {
            return;
        }
        state = next;
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onStateChanged(next);
        }
        if (next == State.DESTROYED) {
            observers.clear();
        }
    }
}
