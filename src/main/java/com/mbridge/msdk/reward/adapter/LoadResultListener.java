/*
 * Receives the load result for one campaign of a reward ad controller. A success marks the
 * controller as waiting and, at most once while a request is in flight, posts a LoadReadyTask to
 * the controller's handler, which later leads to LoadResultCallback. A failure may be dropped by
 * the campaign's ignore-check rules. Otherwise it is reported, waiting is cleared, handler message
 * 5 is removed and one failure goes to the adapter, guarded by the controller's isFinished flag.
 * The report starts as the cached entry for the campaign's local request id.
 */
package com.mbridge.msdk.reward.adapter;

import codec.StringDecoder;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.same.report.cache2.ReportCache;
import com.mbridge.msdk.foundation.tools.Logger2;

final class LoadResultListener implements AdapterCallbacks.LoadListener {

    final boolean bidding;
    final RewardAdController controller;

    final CampaignEx campaign;

    final int loadStrategy;

    CampaignReport report;

    LoadResultListener(RewardAdController controller, CampaignEx campaign, boolean bidding, int loadStrategy) {
        this.controller = controller;
        this.campaign = campaign;
        this.bidding = bidding;
        this.loadStrategy = loadStrategy;
        // Stays null when the cache has no entry for this request id; each failure path creates a
        // report on demand. The campaign must not be null here.
        report = ReportCache.getInstance().getReports().get(campaign.getLocalRequestId());
    }

    @Override
    public void onLoadSuccess(String unitId, String adSource, String setting, String requestId) {
        Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        controller.isWaiting = true;
        // The unlocked isPending test is only a quick exit; the recheck under controller.lock
        // ensures that, when two successes race, just one sets isPending and posts the task.
        if (controller.isRequesting && !controller.isPending && controller.getHandler() != null) {
            synchronized (controller.lock) {
                if (controller.isPending) {
                    return;
                }
                controller.isPending = true;
            }
            controller.getHandler().post(new LoadReadyTask(this, setting, unitId, adSource));
        }
    }

    @Override
    public void onLoadFailed(String unitId, String adSource, MBridgeError error) {
        Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // A null or empty rule list applies no rule. A list containing 3 drops every failure; one
        // containing 2 drops it only when the CMPT entry URL equals the end card URL.
        if (campaign.getRsIgnoreCheckRule() != null && campaign.getRsIgnoreCheckRule().size() > 0) {
            if (!campaign.getRsIgnoreCheckRule().contains(3)) {
                if (campaign.getCMPTEntryUrl().equals(campaign.getendcard_url()) && campaign.getRsIgnoreCheckRule().contains(2)) {
                    Logger2.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    return;
                }
            } else {
                Logger2.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }
        }

        controller.reportAdLoad(controller.getPlacementSuffix(), controller.getUnitRequestId(), controller.getCampaignJson(), adSource);
        controller.isWaiting = false;

        if (controller.getHandler() != null) {
            controller.getHandler().removeMessages(5);
        }
        if (controller.getAdapter() == null || controller.isFinished) return;
        controller.isFinished = true;
        // A null error skips the message and is passed on as null to both the report and the
        // adapter.
        if (error != null) {
            error.setMessage(StringDecoder.decode("", ""));
        }
        // The new report is kept in this field, so a later LoadResultCallback for this listener
        // reuses it.
        if (report == null) {
            report = new CampaignReport();
        }
        report.setCampaignList(controller.getAds());
        report.setError(error);
        controller.getAdapter().onLoadResult(controller.getAds(), error, report);
        Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }
}
