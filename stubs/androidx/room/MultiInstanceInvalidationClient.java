// Stand-in for androidx.room.MultiInstanceInvalidationClient (androidx.room): joins a database's tracker
// to the invalidations of other instances; the static members are its posted set-up and tear-down.
package androidx.room;

public final class MultiInstanceInvalidationClient {
    final InvalidationTracker tracker;
    final InvalidationTracker.Observer observer;

    public MultiInstanceInvalidationClient(InvalidationTracker tracker, InvalidationTracker.Observer observer) {
        this.tracker = tracker;
        this.observer = observer;
    }

    /** Set-up: the client's observer starts watching the tracker. */
    public static void a(MultiInstanceInvalidationClient client) {
        client.tracker.addObserver(client.observer);
    }

    /** Tear-down: the observer stops watching. */
    public static void b(MultiInstanceInvalidationClient client) {
        client.tracker.removeObserver(client.observer);
    }
}
