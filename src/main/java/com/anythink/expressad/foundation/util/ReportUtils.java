package com.anythink.expressad.foundation.util;

import com.anythink.core.common.report2.EventTracker;

/** Reports the express SDK's tracking events through the SDK's event reporting. */
public final class ReportUtils {
    private ReportUtils() {
    }

    public static void report(String events) {
        EventTracker.reportCustomEvent(events, "", "", "");
    }
}
