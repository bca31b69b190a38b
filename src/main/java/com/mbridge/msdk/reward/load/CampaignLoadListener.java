/*
 * Receives the result of loading a list of campaigns for a RewardController and decides the next
 * step. Failures are reported once, through the controller's failureNotified flag. On success, a
 * bidding load waits for the template flag set by CampaignListLoadListener and then posts one
 * TemplateLoadRunnable. A non-bidding load walks each campaign: those whose template content
 * passes the checks get a CampaignLoadRunnable posted, and for the rest the whole list is checked
 * with checkAds and the listener is notified directly. The posted runnables report back through
 * callback adapters that share this listener's report and the controller's flags.
 */
package com.mbridge.msdk.reward.load;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.error.ErrorCodes;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.same.report.cache2.ReportCache;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.reward.adapter.AdapterCallbacks;
import com.mbridge.msdk.reward.adapter.RewardAdController;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import strings.StringDecoder;

final class CampaignLoadListener implements AdapterCallbacks.AdLoadCallback {

    public final RewardAdController adController;

    public CampaignReport report;

    public final boolean bidding;

    public final int loadType;

    public final CampaignEx campaign;

    public final RewardController rewardController;

    public CampaignLoadListener(RewardController rewardController, CampaignEx campaignEx, boolean bidding, RewardAdController rewardAdController, int loadType) {
        this.rewardController = rewardController;
        this.campaign = campaignEx;
        this.bidding = bidding;
        this.adController = rewardAdController;
        this.loadType = loadType;
        this.report = (CampaignReport) ReportCache.getInstance().getReports().get(campaignEx.getLocalRequestId());
    }

    @Override // com.mbridge.msdk.reward.adapter.AdapterCallbacks.AdLoadCallback
    public final void onLoadFailed(CopyOnWriteArrayList<CampaignEx> copyOnWriteArrayList, MBridgeError mBridgeError) {
        // Cleared so that a template load finishing later does not post the next step for this
        // failed list.
        this.rewardController.campaignsLoaded = false;
        // Uses the controller's own unit id, unlike the adapters, which take one from their
        // callback or runnable.
        RewardController.handleLoadFailure(this.rewardController, RewardController.getUnitId(this.rewardController), RewardController.getLoadState(this.rewardController));
        if (RewardController.getListener(this.rewardController) == null || this.rewardController.failureNotified) {
            return;
        }
        this.rewardController.failureNotified = true;
        // Here the report is created only after the guard passes. With no listener, or after an
        // earlier failure, the report is left untouched.
        if (this.report == null) {
            this.report = new CampaignReport();
        }
        this.report.setCampaignList(copyOnWriteArrayList);
        if (mBridgeError != null) {
            mBridgeError.setMessage(StringDecoder.decode("", ""));
        }
        this.report.setError(mBridgeError);
        RewardController.LoadNotifier.notifyFailed(RewardController.getListener(this.rewardController), mBridgeError, this.report);
    }

    @Override // com.mbridge.msdk.reward.adapter.AdapterCallbacks.AdLoadCallback
    public final void onLoadSuccess(String str, String str2, String str3, CopyOnWriteArrayList<CampaignEx> copyOnWriteArrayList) {
        // Set first, so a template load that finishes after this call sees the campaigns as ready
        // and can post the next step itself.
        this.rewardController.campaignsLoaded = true;
        if (this.bidding) {
            // Continue only once the template has loaded as well, and only once.
            if (!this.rewardController.templateLoaded || this.rewardController.readyPosted || RewardController.getHandler(this.rewardController) == null) {
                return;
            }
            // Marked before posting, so the template callback sees readyPosted and does not post a
            // second step.
            this.rewardController.readyPosted = true;
            RewardController.getHandler(this.rewardController).post(new TemplateLoadRunnable(this, str3, str, str2, copyOnWriteArrayList));
            return;
        }
        // The decision is made per campaign. For example, with three campaigns where two have
        // usable template content, two CampaignLoadRunnables are posted and the checkAds branch
        // runs once. Repeat notifications are then suppressed by the flags. An empty list reports
        // neither success nor failure.
        Iterator<CampaignEx> it = copyOnWriteArrayList.iterator();
        while (it.hasNext()) {
            CampaignEx next = it.next();
            // Campaigns with their own template content are handed to the handler; the rest are checked here.
            if (next == null || next.getRewardTemplateMode() == null || TextUtils.isEmpty(next.getRewardTemplateMode().getTemplateContent()) || next.getRewardTemplateMode().getTemplateContent().contains(StringDecoder.decode("", "")) || RewardController.getHandler(this.rewardController) == null) {
                RewardAdController rewardAdController = this.adController;
                // The check covers the whole received list, not just the current campaign, and a
                // null ad controller counts as failing.
                if (rewardAdController == null || !rewardAdController.checkAds(copyOnWriteArrayList, this.bidding, this.loadType)) {
                    // On this path, failure handling receives the second callback argument as its
                    // unit id.
                    RewardController.handleLoadFailure(this.rewardController, str2, RewardController.getLoadState(this.rewardController));
                    if (RewardController.getListener(this.rewardController) != null && !this.rewardController.failureNotified) {
                        this.rewardController.failureNotified = true;
                        MBridgeError createError = ErrorCodes.createError(880015, StringDecoder.decode("", ""));
                        if (this.report == null) {
                            this.report = new CampaignReport();
                        }
                        // The report takes the controller's campaign list here, rather than the
                        // list just received.
                        this.report.setCampaignList(RewardController.getCampaigns(this.rewardController));
                        this.report.setError(createError);
                        RewardController.LoadNotifier.notifyFailed(RewardController.getListener(this.rewardController), createError, this.report);
                    }
                } else if (RewardController.getListener(this.rewardController) != null && !this.rewardController.successNotified) {
                    this.rewardController.successNotified = true;
                    Logger2.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    // The received list becomes the controller's latest campaigns before the
                    // listener hears of success.
                    this.rewardController.setLatestCampaigns(copyOnWriteArrayList);
                    CampaignReport campaignReport = this.report;
                    if (campaignReport != null) {
                        campaignReport.setCampaignList(copyOnWriteArrayList);
                    }
                    RewardController.getListener(this.rewardController).onLoadSuccess(str, str2, this.report);
                }
            } else {
                // This branch is reached only when the handler exists, because a null handler
                // sends the campaign down the checking branch. Each posted runnable gets this
                // listener, the current campaign and the full list.
                RewardController.getHandler(this.rewardController).post(new CampaignLoadRunnable(this, next, copyOnWriteArrayList, str, str2, str3));
            }
        }
    }
}
