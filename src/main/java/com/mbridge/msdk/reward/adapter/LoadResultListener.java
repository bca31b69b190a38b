package com.mbridge.msdk.reward.adapter;

import codec.StringDecoder;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.same.report.cache2.ReportCache;
import com.mbridge.msdk.foundation.tools.Logger2;

final class LoadResultListener implements AdapterCallbacks.LoadListener {

    final boolean bidding;
    final RewardLoadController controller;

    final CampaignEx campaign;

    final int loadStrategy;

    CampaignReport report;

    LoadResultListener(RewardLoadController controller, CampaignEx campaign, boolean bidding, int loadStrategy) {
        this.controller = controller;
        this.campaign = campaign;
        this.bidding = bidding;
        this.loadStrategy = loadStrategy;
        report = ReportCache.getInstance().getReports().get(campaign.getLocalRequestId());
    }

    @Override
    public void onLoaded(String unitId, String adSource, String setting, String requestId) {
        Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        controller.waiting = true;
        if (controller.requesting && !controller.pending && controller.getHandler() != null) {
            synchronized (controller.lock) {
                if (controller.pending) {
                    return;
                }
                controller.pending = true;
            }
            controller.getHandler().post(new LoadReadyTask(this, setting, unitId, adSource));
        }
    }

    @Override
    public void onLoadFailed(String unitId, String adSource, MBridgeError error) {
        Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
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
        controller.waiting = false;

        if (controller.getHandler() != null) {
            controller.getHandler().removeMessages(5);
        }
        if (controller.getReporter() == null || controller.finished) return;
        controller.finished = true;
        if (error != null) {
            error.setMessage(StringDecoder.decode("", ""));
        }
        if (report == null) {
            report = new CampaignReport();
        }
        report.setCampaignList(controller.getAds());
        report.setUnitSetting(error);
        controller.getReporter().reportRecord(controller.getUnitRequestId(), error, report);
        Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }
}
