// Stand-in for androidx.room.InvalidationTracker (androidx.room): observers told when tables change.
package androidx.room;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class InvalidationTracker {
    public interface Observer {
    }

    final Set<Observer> observers = new CopyOnWriteArraySet<>();

    /**
     * This only stores observers; unlike the library, nothing here notifies them of table changes.
     */
    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }
}
