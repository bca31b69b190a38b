package com.mbridge.msdk.reward.report.dispatch;

import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.same.report.cache2.ReportCache;

/** Hands the load reports of the video units to the report cache, which sends them with the SDK's events. */
public final class ReportDispatcher {
    private static final ReportDispatcher INSTANCE = new ReportDispatcher();

    private ReportDispatcher() {
    }

    public static ReportDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(String event, CampaignReport report) {
        if (report != null) {
            ReportCache.getInstance().reportBasic(event, report);
        }
    }
}
