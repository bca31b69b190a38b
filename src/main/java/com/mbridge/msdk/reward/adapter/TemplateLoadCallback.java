/*
 * Receives the result of preparing a template ad posted by CampaignListener through a
 * TemplateCampaignTask, and ends the load through the shared controller. onPlayed checks the
 * controller's current ads. A pass leads to onResourceReady, guarded by isReported. A fail leads
 * to an 880015 onLoadResult, guarded by isFinished. onError adds an attribute that includes the
 * bidding flag, and then either logs and ignores the error when the campaign's rsIgnoreCheckRule
 * list contains 1, or fails the load with it. All state is reached through
 * campaignTask.campaignListener.
 */
package com.mbridge.msdk.reward.adapter;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.error.ErrorCodes;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.videocommon.entity.VideoCommonResult;

import java.util.concurrent.CopyOnWriteArrayList;

import decoder.StringDecoder;

final class TemplateLoadCallback implements AdapterCallbacks.ShowListener {
    /**
     * Gives access to the listener, its controller and shared report, and to the task's own
     * requestKey and unitKey.
     */
    public final TemplateCampaignTask campaignTask;

    public TemplateLoadCallback(TemplateCampaignTask task) {
        this.campaignTask = task;
    }

    @Override 
    public void onPlayed(String apiType, String unitId, String unitKey, String adType, String value, VideoCommonResult commonResult) {

        RewardAdController controller = this.campaignTask.campaignListener.controller;
        CopyOnWriteArrayList<CampaignEx> ads = RewardAdController.getAds(controller);
        CampaignListener listener = this.campaignTask.campaignListener;

        // The result rests on all ads the controller holds at this moment, with the listener's
        // bidding flag and strategy.
        if (controller.checkAds(ads, listener.bidding, listener.loadStrategy)) {

            // The success report uses the task's requestKey; this callback's own arguments are not
            // used on this branch.
            RewardAdController.reportLoadResult(this.campaignTask.campaignListener.controller, RewardAdController.getUnitKey(this.campaignTask.campaignListener.controller), this.campaignTask.requestKey, RewardAdController.getLoadStrategy(this.campaignTask.campaignListener.controller), RewardAdController.getLoadType(this.campaignTask.campaignListener.controller));
            if (RewardAdController.getHandler(this.campaignTask.campaignListener.controller) != null) {
                RewardAdController.getHandler(this.campaignTask.campaignListener.controller).removeMessages(5);
            }

            // isReported is checked and then set, so only the first passing template or ready
            // callback calls onResourceReady.
            if (RewardAdController.getAdapter(this.campaignTask.campaignListener.controller) != null && !this.campaignTask.campaignListener.controller.isReported) {
                this.campaignTask.campaignListener.controller.isReported = true;
                // The report is only updated when it already exists; a null report reaches the
                // adapter as null.
                if (this.campaignTask.campaignListener.report != null) {
                    this.campaignTask.campaignListener.report.setCampaignList(RewardAdController.getAds(this.campaignTask.campaignListener.controller));
                }
                RewardAdController.getAdapter(this.campaignTask.campaignListener.controller).onResourceReady(RewardAdController.getAds(this.campaignTask.campaignListener.controller), this.campaignTask.campaignListener.report);
            }
        } else {
            // The failure report takes this callback's unitKey and adType as its first and last
            // values.
            RewardAdController.reportLoadResult(this.campaignTask.campaignListener.controller, unitKey, RewardAdController.getRequestKey(this.campaignTask.campaignListener.controller), RewardAdController.getLoadType(this.campaignTask.campaignListener.controller), adType);
            if (RewardAdController.getHandler(this.campaignTask.campaignListener.controller) != null) {
                RewardAdController.getHandler(this.campaignTask.campaignListener.controller).removeMessages(5);
            }

            // isFinished is shared with every failure path, so a failure already delivered
            // elsewhere leaves this branch with nothing to tell the adapter.
            if (RewardAdController.getAdapter(this.campaignTask.campaignListener.controller) != null && !this.campaignTask.campaignListener.controller.isFinished) {
                this.campaignTask.campaignListener.controller.isFinished = true;
                MBridgeError error = ErrorCodes.createError(880015, StringDecoder.decode("", ""));
                if (this.campaignTask.campaignListener.report == null) {
                    this.campaignTask.campaignListener.report = new CampaignReport();
                }

                this.campaignTask.campaignListener.report.setCampaignList(RewardAdController.getAds(this.campaignTask.campaignListener.controller));
                this.campaignTask.campaignListener.report.setError(error);
                RewardAdController.getAdapter(this.campaignTask.campaignListener.controller).onLoadResult(RewardAdController.getAds(this.campaignTask.campaignListener.controller), error, this.campaignTask.campaignListener.report);
                Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        }
    }

    /**
     * Only a campaign whose rsIgnoreCheckRule list contains 1 ignores the error; for example [3]
     * or an empty list fails the load, while [1, 3] only logs it.
     */
    @Override
    public void onError(String unitId, String adType, String placementId, VideoCommonResult commonResult, MBridgeError error) {

        if (error != null) {
            // The attribute value is the decoded text with the listener's bidding flag appended,
            // so it ends in "true" or "false".
            error.putAttribute(StringDecoder.decode("", ""), StringDecoder.decode("", "") + this.campaignTask.campaignListener.bidding);
        }

        // The load fails here when the rule list is null, empty or lacks 1.
        if (this.campaignTask.campaignListener.campaign.getRsIgnoreCheckRule() == null
                || this.campaignTask.campaignListener.campaign.getRsIgnoreCheckRule().size() <= 0
                || !this.campaignTask.campaignListener.campaign.getRsIgnoreCheckRule().contains(1)) {

            // The report is keyed by the task's unitKey, with this callback's adType as the last
            // value.
            RewardAdController.reportLoadResult(this.campaignTask.campaignListener.controller, this.campaignTask.unitKey, RewardAdController.getRequestKey(this.campaignTask.campaignListener.controller), RewardAdController.getLoadType(this.campaignTask.campaignListener.controller), adType);

            if (RewardAdController.getHandler(this.campaignTask.campaignListener.controller) != null) {
                RewardAdController.getHandler(this.campaignTask.campaignListener.controller).removeMessages(5);
            }

            // isFinished is checked and then set, so only the first failure to reach this point
            // calls onLoadResult; the error is sent as received.
            if (RewardAdController.getAdapter(this.campaignTask.campaignListener.controller) != null && !this.campaignTask.campaignListener.controller.isFinished) {
                this.campaignTask.campaignListener.controller.isFinished = true;
                if (this.campaignTask.campaignListener.report == null) {
                    this.campaignTask.campaignListener.report = new CampaignReport();
                }

                this.campaignTask.campaignListener.report.setCampaignList(RewardAdController.getAds(this.campaignTask.campaignListener.controller));
                this.campaignTask.campaignListener.report.setError(error);
                RewardAdController.getAdapter(this.campaignTask.campaignListener.controller).onLoadResult(RewardAdController.getAds(this.campaignTask.campaignListener.controller), error, this.campaignTask.campaignListener.report);
                Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }
            // Returns even when the adapter was missing or the load had already finished, so the
            // ignore log below never runs for a failure.
            return;
        }
        // Reached only when the rule list contains 1; nothing is reported, isFinished stays unset
        // and the load is left open.
        Logger2.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }
}
