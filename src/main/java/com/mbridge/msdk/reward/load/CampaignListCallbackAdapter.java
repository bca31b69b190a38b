/*
 * Handles the result of the step posted by CampaignListRunnable. That runnable is posted only once
 * both the template and the campaign list have loaded. The adapter reports load success or failure
 * to the RewardController's listener, at most once per kind. Unlike the single-campaign adapter,
 * it reads the campaign list and the report from the CampaignListLoadListener reached through the
 * runnable. Success requires checkAds to accept that list; otherwise the failure path builds an
 * error and fills the shared report before notifying.
 */
package com.mbridge.msdk.reward.load;

import com.mbridge.msdk.foundation.error.ErrorCodes;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.reward.adapter.AdapterCallbacks;
import com.mbridge.msdk.reward.adapter.RewardAdController;
import com.mbridge.msdk.videocommon.entity.VideoCommonResult;

import strings.StringDecoder;

final class CampaignListCallbackAdapter implements AdapterCallbacks.ShowListener {
    public final CampaignListRunnable runnable;

    public CampaignListCallbackAdapter(CampaignListRunnable campaignListRunnable) {
        this.runnable = campaignListRunnable;
    }

    @Override // com.mbridge.msdk.reward.adapter.AdapterCallbacks.ShowListener
    public final void onPlayed(String str, String str2, String str3, String str4, String str5, VideoCommonResult videoCommonResult) {
        RewardAdController rewardAdController = this.runnable.listener.adController;
        // A null ad controller is treated as a failed check, so success is reported only when
        // checkAds returns true.
        if (rewardAdController == null || !rewardAdController.checkAds(this.runnable.listener.campaigns, this.runnable.listener.bidding, this.runnable.listener.loadType)) {
            RewardController rewardController = this.runnable.listener.rewardController;
            // handleLoadFailure runs before the notification guard. The controller's failure
            // handling therefore happens even if a failure was already reported or no listener is
            // set.
            RewardController.handleLoadFailure(rewardController, str3, RewardController.getLoadState(rewardController));
            if (RewardController.getListener(this.runnable.listener.rewardController) == null || this.runnable.listener.rewardController.failureNotified) {
                return;
            }
            // The flag is set before notifying. A second failure callback, from this adapter or
            // any other loader sharing this controller, then returns early.
            this.runnable.listener.rewardController.failureNotified = true;
            MBridgeError createError = ErrorCodes.createError(880015, StringDecoder.decode("", ""));
            if (this.runnable.listener.report == null) {
                this.runnable.listener.report = new CampaignReport();
            }
            this.runnable.listener.report.setCampaignList(this.runnable.listener.campaigns);
            this.runnable.listener.report.setError(createError);
            RewardController.LoadNotifier.notifyFailed(RewardController.getListener(this.runnable.listener.rewardController), createError, this.runnable.listener.report);
            return;
        }
        if (RewardController.getListener(this.runnable.listener.rewardController) == null || this.runnable.listener.rewardController.successNotified) {
            return;
        }
        this.runnable.listener.rewardController.successNotified = true;
        Logger2.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        this.runnable.listener.rewardController.setLatestCampaigns(this.runnable.listener.campaigns);
        CampaignReport campaignReport = this.runnable.listener.report;
        // On success the report is updated only if it exists. Unlike the failure paths, no new
        // report is created, so onLoadSuccess may receive null.
        if (campaignReport != null) {
            campaignReport.setCampaignList(this.runnable.listener.campaigns);
        }
        RewardController.getListener(this.runnable.listener.rewardController).onLoadSuccess(str2, str3, this.runnable.listener.report);
    }

    @Override // com.mbridge.msdk.reward.adapter.AdapterCallbacks.ShowListener
    public final void onError(String str, String str2, String str3, VideoCommonResult videoCommonResult, MBridgeError mBridgeError) {
        RewardController rewardController = this.runnable.listener.rewardController;
        // The unit id comes from the runnable here, while onPlayed uses its third argument.
        RewardController.handleLoadFailure(rewardController, this.runnable.unitId, RewardController.getLoadState(rewardController));
        if (RewardController.getListener(this.runnable.listener.rewardController) == null || this.runnable.listener.rewardController.failureNotified) {
            return;
        }
        this.runnable.listener.rewardController.failureNotified = true;
        CampaignListLoadListener campaignListLoadListener = this.runnable.listener;
        // The incoming error may be null. In that case its message is skipped, but null is still
        // stored in the report and passed to notifyFailed.
        if (mBridgeError != null) {
            mBridgeError.setMessage(StringDecoder.decode("", ""));
        }
        if (campaignListLoadListener.report == null) {
            campaignListLoadListener.report = new CampaignReport();
        }
        campaignListLoadListener.report.setCampaignList(campaignListLoadListener.campaigns);
        campaignListLoadListener.report.setError(mBridgeError);
        RewardController.LoadNotifier.notifyFailed(RewardController.getListener(campaignListLoadListener.rewardController), mBridgeError, campaignListLoadListener.report);
    }
}
