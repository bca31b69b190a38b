/*
 * Receives the outcome of preparing one loaded campaign. Success does nothing. A failure reports
 * the campaign info through AdvancedReporter, together with the loader's unit id and the failure
 * message.
 */
package com.mbridge.msdk.advanced.campaign;

import com.mbridge.msdk.advanced.report.AdvancedReporter;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.CampaignUtils;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;

/** The check of a loaded "native advanced" campaign: a campaign that fails it is reported with the reason. */
final class CampaignCheckListener implements CampaignUtils.PrepareListener {
    private final AdvancedNativeLoader loader;
    private final CampaignEx campaign;
    private final CampaignReport report;

    CampaignCheckListener(AdvancedNativeLoader loader, CampaignEx campaign, CampaignReport report) {
        this.loader = loader;
        this.campaign = campaign;
        this.report = report;
    }

    /**
     * Nothing is done on success, so only failures leave a trace.
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailed(String message) {
        AdvancedReporter.reportCampaignInfo(AdvancedNativeLoader.getUnitId(loader), campaign, message);
    }
}
