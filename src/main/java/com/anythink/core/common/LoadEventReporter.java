package com.anythink.core.common;

import com.anythink.core.common.report2.EventTracker;

import java.util.Map;

/** Events about how the app calls load. */
public final class LoadEventReporter {
    /** The app asked to load while a load of the placement was still running. */
    public static void reportRepeatLoad(Map<String, Object> extras, String type, String placementId, String settingId,
            String requestId) {
        EventTracker.reportSimpleEvent(type, placementId + "," + settingId + "," + requestId
                + (extras != null && !extras.isEmpty() ? "," + extras : ""),
                com.anythink.core.common.config.SdkManager.getInstance().getSdkId());
    }
}
