package com.mbridge.msdk.foundation.same.report;

import com.mbridge.msdk.foundation.entity.CampaignEx;

/** Reports a campaign's result for a unit (the bridge views' reports go through it). */
public final class CampaignReporter {
    public static final CampaignReporter instance = new CampaignReporter();

    private CampaignReporter() {
    }

    public static void report(String unitId, CampaignEx campaign, String adType) {
        ReportSender.sendCampaignReport(campaign, "", unitId, adType);
    }
}
