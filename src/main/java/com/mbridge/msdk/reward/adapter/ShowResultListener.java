/*
 * Decides how a campaign load failure is followed up. If not bidding and the controller has both
 * an adapter and a handler, it posts a FirstFailureRunnable unless ignore rule 1 is set. Otherwise
 * it acts only when loadStrategy is 1: it applies ignore rules 3 and 2 and then posts a
 * SecondFailureRunnable. Success callbacks are ignored. The report is taken from the cache by the
 * campaign's local request id.
 */
package com.mbridge.msdk.reward.adapter;

import codec.StringDecoder;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.same.report.cache2.ReportCache;
import com.mbridge.msdk.foundation.tools.Logger2;

final class ShowResultListener implements AdapterCallbacks.LoadListener {

    final RewardAdController controller;

    final boolean bidding;

    final CampaignEx campaign;

    final int loadStrategy;

    CampaignReport report;

    ShowResultListener(RewardAdController controller, CampaignEx campaign, boolean bidding, int loadStrategy) {
        this.controller = controller;
        this.campaign = campaign;
        this.bidding = bidding;
        this.loadStrategy = loadStrategy;
        report = ReportCache.getInstance().getReports().get(campaign.getLocalRequestId());
    }

    @Override
    public void onLoadFailed(String unitId, String adSource, MBridgeError error) {
        Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // The message is replaced before any branch is chosen, so it changes even when the failure
        // is later ignored.
        if (error != null) {
            error.setMessage(StringDecoder.decode("", ""));
        }
        // If any of these three checks fails, control falls to the strategy test; for example
        // bidding true with loadStrategy 1 goes to the second path, and with any other strategy
        // nothing is posted.
        if (!bidding && controller.getAdapter() != null && controller.getHandler() != null) {
            Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            // Rule 1 is honoured only on this non-bidding path.
            if (campaign.getRsIgnoreCheckRule() != null && campaign.getRsIgnoreCheckRule().size() > 0
                    && campaign.getRsIgnoreCheckRule().contains(1)) {
                Logger2.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }
            controller.getHandler().post(new FirstFailureRunnable(this, adSource, error));
        } else if (loadStrategy == 1) {
            // Same ignore rules as LoadResultListener.onLoadFailed: 3 drops every failure, 2 drops
            // it when the CMPT entry URL equals the end card URL.
            if (campaign.getRsIgnoreCheckRule() != null && campaign.getRsIgnoreCheckRule().size() > 0) {
                if (campaign.getRsIgnoreCheckRule().contains(3)) {
                    Logger2.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    return;
                }
                if (campaign.getCMPTEntryUrl().equals(campaign.getendcard_url()) && campaign.getRsIgnoreCheckRule().contains(2)) {
                    Logger2.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    return;
                }
            }
            // Checked again because this path is also reached when the adapter or handler was
            // null.
            if (controller.getAdapter() != null && controller.getHandler() != null) {
                controller.getHandler().post(new SecondFailureRunnable(this, adSource, error));
            }
        }
    }

    @Override
    public void onLoadSuccess(String unitId, String adSource, String setting, String requestId) {
        // nothing to do
    }
}
