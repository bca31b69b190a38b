package com.mbridge.msdk.foundation.same.report.cache2.callback;

/** Told when a campaign report has been handed to the event queue. */
public interface ReportCallback {
    void onComplete();
}
