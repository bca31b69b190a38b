package wc;

import java.util.ArrayDeque;

/** Subscribes the device to messaging topics: pending operations are synced later, one sync at a time. */
public final class h0 {
    public final Store h = new Store();
    /** Whether a sync is scheduled. */
    public boolean g;
    public volatile long syncDelaySeconds = -1;

    /** Schedules a sync of the pending operations after the delay. */
    public synchronized void f(long delaySeconds) {
        syncDelaySeconds = delaySeconds;
        g = true;
    }

    /** The topic operations still to sync. */
    public static final class Store {
        private final ArrayDeque<String> pending = new ArrayDeque<>();

        /** The next operation, or null when none waits. */
        public synchronized String a() {
            return pending.peek();
        }
    }
}
