/*
 * Logs an analytics event under the given name, tagged with the simple class name of the shown
 * screen object.
 */
package tracking;

import analytics.Analytics;
import analytics.AnalyticsEvent;

/** Logs that a screen was shown. */
public final class ScreenLogger {
    private ScreenLogger() {
    }

    public static void log(Object screen, String name) {
        AnalyticsEvent event = new AnalyticsEvent(name);
        event.setScreen(screen.getClass().getSimpleName());
        Analytics.track(event);
    }
}
