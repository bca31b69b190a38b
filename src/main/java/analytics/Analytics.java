/*
 * Keeps the latest 100 analytics events in a queue and logs each one at debug level when the
 * "Analytics" tag allows it. track and recent lock the same queue, and recent returns a copy, so
 * callers can read it while tracking goes on.
 */
package analytics;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/** Records the app's analytics events: the latest ones are kept, each is logged. */
public final class Analytics {
    private static final int KEPT = 100;
    private static final Deque<AnalyticsEvent> recent = new ArrayDeque<>();

    private Analytics() {
    }

    public static void track(AnalyticsEvent event) {
        synchronized (recent) {
            // When the queue is full, the oldest event is dropped first, so the queue never grows
            // past KEPT.
            if (recent.size() == KEPT) {
                recent.removeFirst();
            }
            recent.addLast(event);
        }
        if (Log.isLoggable("Analytics", Log.DEBUG)) {
            Log.d("Analytics", event.toString());
        }
    }

    public static List<AnalyticsEvent> recent() {
        synchronized (recent) {
            return new ArrayList<>(recent);
        }
    }
}
