/*
 * Tracks the template load for a campaign list. Once the campaigns are loaded too, it posts a
 * single CampaignListRunnable to the controller's handler. It pairs with CampaignLoadListener
 * through flags on the shared RewardController: templateLoaded is set here and campaignsLoaded
 * there. readyPosted lets only the first success callback that sees both flags set post the next
 * step. Failures are reported to the listener only once, through failureNotified.
 */
package com.mbridge.msdk.reward.load;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.same.report.cache2.ReportCache;
import com.mbridge.msdk.reward.adapter.AdapterCallbacks;
import com.mbridge.msdk.reward.adapter.RewardAdController;

import java.util.concurrent.CopyOnWriteArrayList;

import strings.StringDecoder;

final class CampaignListLoadListener implements AdapterCallbacks.LoadListener {

    public final RewardAdController adController;
    public final CampaignEx campaign;
    public final CopyOnWriteArrayList campaigns;

    public final int loadType;

    public final RewardController rewardController;
    public final boolean bidding;
    public CampaignReport report;

    public CampaignListLoadListener(RewardController rewardController, CampaignEx campaignEx, CopyOnWriteArrayList copyOnWriteArrayList, RewardAdController rewardAdController, boolean bidding, int loadType) {
        this.rewardController = rewardController;
        this.campaign = campaignEx;
        this.campaigns = copyOnWriteArrayList;
        this.adController = rewardAdController;
        this.bidding = bidding;
        this.loadType = loadType;
        // The report is looked up in the shared report cache by the campaign's local request id.
        // It can be null; the failure path then creates one.
        this.report = (CampaignReport) ReportCache.getInstance().getReports().get(campaignEx.getLocalRequestId());
    }

    @Override // com.mbridge.msdk.reward.adapter.AdapterCallbacks.LoadListener
    public final void onLoadFailed(String str, String str2, MBridgeError mBridgeError) {
        String unitId;
        // The unit id for failure handling is taken from the error's ids; without an error, none
        // is available.
        if (mBridgeError != null) {
            unitId = mBridgeError.getIds().getUnitId();
            mBridgeError.setMessage(StringDecoder.decode("", ""));
        } else {
            unitId = "";
        }
        RewardController.handleLoadFailure(this.rewardController, unitId, RewardController.getLoadState(this.rewardController));
        if (this.report == null) {
            this.report = new CampaignReport();
        }
        this.report.setError(mBridgeError);
        this.report.setCampaignList(this.campaigns);
        // Clearing templateLoaded stops a later bidding campaign success from posting the next
        // step for this failed template.
        this.rewardController.templateLoaded = false;
        if (RewardController.getListener(this.rewardController) == null || this.rewardController.failureNotified) {
            return;
        }
        this.rewardController.failureNotified = true;
        RewardController.LoadNotifier.notifyFailed(RewardController.getListener(this.rewardController), mBridgeError, this.report);
    }

    @Override // com.mbridge.msdk.reward.adapter.AdapterCallbacks.LoadListener
    public final void onLoadSuccess(String str, String str2, String str3, String str4) {
        this.rewardController.templateLoaded = true;
        // Continue only once the campaigns have loaded as well, and only once.
        if (!this.rewardController.campaignsLoaded || this.rewardController.readyPosted || RewardController.getHandler(this.rewardController) == null) {
            return;
        }
        // readyPosted is set before posting, so a repeated success callback, or the campaign side
        // finishing later, cannot post a second runnable.
        this.rewardController.readyPosted = true;
        RewardController.getHandler(this.rewardController).post(new CampaignListRunnable(this, str3, str, str2));
    }
}
