/*
 * Receives the result of preparing a bidding load that was started by a ReadyCampaignTask and ends
 * the load through the shared controller. onPlayed runs checkAds on the controller's current ads.
 * A pass leads to onResourceReady, guarded by isReported. A fail sends an 880015 error to
 * onLoadResult, guarded by isFinished. onError tags the error, and then either drops it when the
 * campaign's rsIgnoreCheckRule list contains 3, or sends it through the same failure path. Every
 * branch reaches state through readyCampaignTask.campaignListener, so the report created here is
 * the one CampaignListener and the other tasks see.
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

final class ReadyLoadCallback implements AdapterCallbacks.ShowListener {
    /**
     * The only link to the controller, campaign and shared report; all of them are read through
     * its campaignListener.
     */
    public final ReadyCampaignTask readyCampaignTask;

    public ReadyLoadCallback(ReadyCampaignTask task) {
        this.readyCampaignTask = task;
    }

    /**
     * Its own parameters are used only on the failure branch, where requestKey and captchaToken
     * are passed to reportLoadResult; the success branch uses the request key held by the task.
     */
    @Override
    public void onPlayed(String unitId, String unitKey, String requestKey, String captchaToken, String placementId, VideoCommonResult commonResult) {

        RewardAdController controller = this.readyCampaignTask.campaignListener.controller;
        CopyOnWriteArrayList<CampaignEx> ads = RewardAdController.getAds(controller);
        CampaignListener listener = this.readyCampaignTask.campaignListener;

        // The check covers every ad the controller now holds, using the bidding flag and strategy
        // captured when the listener was made, not just the ad that triggered this callback.
        if (controller.checkAds(ads, listener.bidding, listener.loadStrategy)) {

            RewardAdController.reportLoadResult(this.readyCampaignTask.campaignListener.controller,
                    RewardAdController.getUnitKey(this.readyCampaignTask.campaignListener.controller),
                    this.readyCampaignTask.requestKey,
                    RewardAdController.getLoadStrategy(this.readyCampaignTask.campaignListener.controller),
                    RewardAdController.getLoadType(this.readyCampaignTask.campaignListener.controller));

            if (RewardAdController.getHandler(this.readyCampaignTask.campaignListener.controller) != null) {
                RewardAdController.getHandler(this.readyCampaignTask.campaignListener.controller).removeMessages(5);
            }

            // isReported makes onResourceReady fire at most once per controller, even if several
            // ready tasks pass the check.
            if (RewardAdController.getAdapter(this.readyCampaignTask.campaignListener.controller) != null && !this.readyCampaignTask.campaignListener.controller.isReported) {
                this.readyCampaignTask.campaignListener.controller.isReported = true;
                // A null report is passed to the adapter unchanged; it is not created on the
                // success path.
                if (this.readyCampaignTask.campaignListener.report != null) {
                    this.readyCampaignTask.campaignListener.report.setCampaignList(RewardAdController.getAds(this.readyCampaignTask.campaignListener.controller));
                }

                RewardAdController.getAdapter(this.readyCampaignTask.campaignListener.controller).onResourceReady(RewardAdController.getAds(this.readyCampaignTask.campaignListener.controller), this.readyCampaignTask.campaignListener.report);
            }
        } else {
            RewardAdController.reportLoadResult(this.readyCampaignTask.campaignListener.controller,
                    requestKey,
                    RewardAdController.getRequestKey(this.readyCampaignTask.campaignListener.controller),
                    RewardAdController.getLoadType(this.readyCampaignTask.campaignListener.controller),
                    captchaToken);

            if (RewardAdController.getHandler(this.readyCampaignTask.campaignListener.controller) != null) {
                RewardAdController.getHandler(this.readyCampaignTask.campaignListener.controller).removeMessages(5);
            }

            // isFinished is shared with all failure paths, so if any of them has already told the
            // adapter, this branch only reports and removes messages.
            if (RewardAdController.getAdapter(this.readyCampaignTask.campaignListener.controller) != null && !this.readyCampaignTask.campaignListener.controller.isFinished) {
                this.readyCampaignTask.campaignListener.controller.isFinished = true;
                // Failing checkAds always produces the fixed code 880015, whatever the callback's
                // arguments were.
                MBridgeError error = ErrorCodes.createError(880015,
                        StringDecoder.decode("", ""));
                if (this.readyCampaignTask.campaignListener.report == null) {
                    this.readyCampaignTask.campaignListener.report = new CampaignReport();
                }

                this.readyCampaignTask.campaignListener.report.setCampaignList(RewardAdController.getAds(this.readyCampaignTask.campaignListener.controller));
                this.readyCampaignTask.campaignListener.report.setError(error);
                RewardAdController.getAdapter(this.readyCampaignTask.campaignListener.controller).onLoadResult(RewardAdController.getAds(this.readyCampaignTask.campaignListener.controller), error, this.readyCampaignTask.campaignListener.report);
                Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        }
    }

    /**
     * Two outcomes: a campaign whose rsIgnoreCheckRule list contains 3 has its error logged and
     * dropped; any other campaign ends the load as failed with the error given here.
     */
    @Override
    public void onError(String unitId, String unitKey, String requestKey, VideoCommonResult commonResult, MBridgeError error) {
        if (error != null) {
            // The attribute is added before the ignore check, so ignored errors are tagged too.
            error.putAttribute(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }

        // Example: a rule list of [1, 3] stops here and leaves isFinished unset so the load stays
        // open, while [1] carries on to the failure below; null or empty lists also carry on.
        if (this.readyCampaignTask.campaignListener.campaign.getRsIgnoreCheckRule() != null
                && this.readyCampaignTask.campaignListener.campaign.getRsIgnoreCheckRule().size() > 0
                && this.readyCampaignTask.campaignListener.campaign.getRsIgnoreCheckRule().contains(3)) {
            Logger2.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }

        // The report is keyed by the task's unitKey, and the unitKey argument of this callback is
        // passed as the last value.
        RewardAdController.reportLoadResult(this.readyCampaignTask.campaignListener.controller,
                this.readyCampaignTask.unitKey,
                RewardAdController.getRequestKey(this.readyCampaignTask.campaignListener.controller),
                RewardAdController.getLoadType(this.readyCampaignTask.campaignListener.controller),
                unitKey);

        if (RewardAdController.getHandler(this.readyCampaignTask.campaignListener.controller) != null) {
            RewardAdController.getHandler(this.readyCampaignTask.campaignListener.controller).removeMessages(5);
        }

        // The error is forwarded as received, possibly null; unlike the failure runnables, its
        // message is not replaced.
        if (RewardAdController.getAdapter(this.readyCampaignTask.campaignListener.controller) != null && !this.readyCampaignTask.campaignListener.controller.isFinished) {
            this.readyCampaignTask.campaignListener.controller.isFinished = true;
            if (this.readyCampaignTask.campaignListener.report == null) {
                this.readyCampaignTask.campaignListener.report = new CampaignReport();
            }

            this.readyCampaignTask.campaignListener.report.setCampaignList(RewardAdController.getAds(this.readyCampaignTask.campaignListener.controller));
            this.readyCampaignTask.campaignListener.report.setError(error);
            RewardAdController.getAdapter(this.readyCampaignTask.campaignListener.controller).onLoadResult(RewardAdController.getAds(this.readyCampaignTask.campaignListener.controller), error, this.readyCampaignTask.campaignListener.report);
            Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }
}
