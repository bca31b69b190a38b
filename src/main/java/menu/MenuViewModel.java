/*
 * Menu state; logEvent wraps a name in an AnalyticsEvent and passes it to Analytics.track.
 */
package menu;

import analytics.Analytics;
import analytics.AnalyticsEvent;

import base.BaseViewModel;

/** The settings menu's state. */
public final class MenuViewModel extends BaseViewModel {
    public void logEvent(String name) {
        Analytics.track(new AnalyticsEvent(name));
    }
}
