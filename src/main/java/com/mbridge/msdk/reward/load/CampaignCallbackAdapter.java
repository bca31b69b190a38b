/*
 * Receives the outcome of the step that a CampaignLoadRunnable posts for a single campaign, and
 * turns it into a load-success or load-failure notification for the owning RewardController. Both
 * paths read the ad controller, bidding flag, load type and shared report through the runnable's
 * listener. The controller's failureNotified and successNotified flags gate each kind of
 * notification, so at most one of each kind reaches the listener, however many callbacks arrive.
 */
package com.mbridge.msdk.reward.load;

import com.mbridge.msdk.foundation.error.ErrorCodes;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.reward.adapter.AdapterCallbacks;
import com.mbridge.msdk.videocommon.entity.VideoCommonResult;

import strings.StringDecoder;

final class CampaignCallbackAdapter implements AdapterCallbacks.ShowListener {
    public final CampaignLoadRunnable runnable;

    public CampaignCallbackAdapter(CampaignLoadRunnable campaignLoadRunnable) {
        this.runnable = campaignLoadRunnable;
    }

    @Override // com.mbridge.msdk.reward.adapter.AdapterCallbacks.ShowListener
    public final void onPlayed(String str, String str2, String str3, String str4, String str5, VideoCommonResult videoCommonResult) {
        // Even when the step finished, the campaigns must still pass checkAds. A missing ad
        // controller counts as a failed check and takes the failure path.
        if (this.runnable.listener.adController == null || !this.runnable.listener.adController.checkAds(this.runnable.campaigns, this.runnable.listener.bidding, this.runnable.listener.loadType)) {
            RewardController rewardController = this.runnable.listener.rewardController;
            // Failure handling on the controller runs before the listener guard. It therefore
            // happens even when no listener is set or a failure was already reported.
            RewardController.handleLoadFailure(rewardController, str3, RewardController.getLoadState(rewardController));
            if (RewardController.getListener(this.runnable.listener.rewardController) == null || this.runnable.listener.rewardController.failureNotified) {
                return;
            }
            this.runnable.listener.rewardController.failureNotified = true;
            // The callback carries no error of its own here, so a new one is built with a fixed
            // code for the listener.
            MBridgeError createError = ErrorCodes.createError(880015, StringDecoder.decode("", ""));
            // The report is looked up in the report cache when the listener is built, and it may
            // be absent. A new one is made so the failure still carries the campaign list and the
            // error.
            if (this.runnable.listener.report == null) {
                this.runnable.listener.report = new CampaignReport();
            }
            this.runnable.listener.report.setCampaignList(this.runnable.campaigns);
            this.runnable.listener.report.setError(createError);
            RewardController.LoadNotifier.notifyFailed(RewardController.getListener(this.runnable.listener.rewardController), createError, this.runnable.listener.report);
            return;
        }
        if (RewardController.getListener(this.runnable.listener.rewardController) == null || this.runnable.listener.rewardController.successNotified) {
            return;
        }
        this.runnable.listener.rewardController.successNotified = true;
        // The campaigns are stored as the controller's latest set before the listener is called,
        // so they are in place when onLoadSuccess runs.
        this.runnable.listener.rewardController.setLatestCampaigns(this.runnable.campaigns);
        RewardController.getListener(this.runnable.listener.rewardController).onLoadSuccess(str2, str3, this.runnable.listener.report);
    }

    @Override // com.mbridge.msdk.reward.adapter.AdapterCallbacks.ShowListener
    public final void onError(String str, String str2, String str3, VideoCommonResult videoCommonResult, MBridgeError mBridgeError) {
        RewardController rewardController = this.runnable.listener.rewardController;
        // Unlike onPlayed, which passes its third argument, this passes the runnable's unit id to
        // failure handling.
        RewardController.handleLoadFailure(rewardController, this.runnable.unitId, RewardController.getLoadState(rewardController));
        if (RewardController.getListener(this.runnable.listener.rewardController) == null || this.runnable.listener.rewardController.failureNotified) {
            return;
        }
        this.runnable.listener.rewardController.failureNotified = true;
        // The callback's own error object is passed on, with its message replaced.
        mBridgeError.setMessage(StringDecoder.decode("", ""));
        if (this.runnable.listener.report == null) {
            this.runnable.listener.report = new CampaignReport();
        }
        // On this path the report takes the controller's campaign list, not the runnable's.
        this.runnable.listener.report.setCampaignList(RewardController.getCampaigns(this.runnable.listener.rewardController));
        this.runnable.listener.report.setError(mBridgeError);
        RewardController.LoadNotifier.notifyFailed(RewardController.getListener(this.runnable.listener.rewardController), mBridgeError, this.runnable.listener.report);
    }
}
