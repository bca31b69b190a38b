package tracking;

import analytics.Analytics;
import analytics.AnalyticsEvent;

/** Tracks user actions by name and kind. */
public final class Tracker {
    public static final Tracker INSTANCE = new Tracker();

    private Tracker() {
    }

    public void track(String name, Enum<?> type, Object screen, Object value, Object extra) {
        AnalyticsEvent event = new AnalyticsEvent(name);
        event.setType(type);
        if (screen != null) {
            event.setScreen(screen.toString());
        }
        Analytics.track(event);
    }

    /** The call with defaults: bit 16 of the mask leaves the last argument to its default (none). */
    public static void track(Tracker tracker, String name, Enum<?> type, Object screen, Object value, Object extra,
            int mask) {
        tracker.track(name, type, screen, value, (mask & 16) != 0 ? null : extra);
    }
}
