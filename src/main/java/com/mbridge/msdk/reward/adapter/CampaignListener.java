/*
 * Handles the outcome of one campaign load for a RewardAdController and turns it into adapter
 * callbacks. On a non-bidding success it checks each ad. Ads with a usable template URL go to a
 * TemplateCampaignTask on the controller's handler, and the rest are settled at once with checkAds
 * into onResourceReady or an 880015 onLoadResult. On a bidding success it posts one
 * ReadyCampaignTask, guarded by the controller's lock and isPending flag. Failures go to a
 * LoadFailRunnable on the same handler. The controller's isReported and isFinished flags stop
 * repeat ready or failure notices, and the report object is shared with the follow-up tasks, which
 * fill it.
 */
package com.mbridge.msdk.reward.adapter;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.error.ErrorCodes;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.same.report.cache2.ReportCache;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.util.concurrent.CopyOnWriteArrayList;

import decoder.StringDecoder;

/**
 * Holds the controller, campaign, bidding flag and load strategy so that posted tasks and their
 * callbacks can reach them later through this instance.
 */
final class CampaignListener implements AdapterCallbacks.AdLoadCallback {
    public final RewardAdController controller;
    public final CampaignEx campaign;
    public final boolean bidding;
    public final int loadStrategy;
    /**
     * Looked up from ReportCache by the campaign's local request id, so it can be null; failure
     * paths then create a fresh CampaignReport here, and ready paths pass the null on as it is.
     */
    public CampaignReport report;

    public CampaignListener(RewardAdController controller, CampaignEx campaignEx, boolean isBidding, int strategy) {
        this.controller = controller;
        this.campaign = campaignEx;
        this.bidding = isBidding;
        this.loadStrategy = strategy;
        this.report = (CampaignReport) ReportCache.getInstance().getReports()
                .get(campaignEx.getLocalRequestId());
    }

    @Override
    public void onLoadSuccess(String placementId, String requestKey, String resultJson, CopyOnWriteArrayList<CampaignEx> ads) {
        // Set true on success, while onLoadFailed sets it false.
        controller.isRequesting = true;
        if (!this.bidding) {
            for (CampaignEx campaignEx : ads) {
                // An ad takes the template path only if it is non-null, has a template mode whose
                // URL is non-empty and does not contain the decoded text, and the controller has a
                // handler; any other ad falls through to the immediate check below.
                if (campaignEx != null && campaignEx.getRewardTemplateMode() != null
                        && !TextUtils.isEmpty(campaignEx.getRewardTemplateMode().getTemplateUrl())
                        && !campaignEx.getRewardTemplateMode()
                        .getTemplateUrl()
                        .contains(StringDecoder.decode("", ""))
                        && RewardAdController.getHandler(this.controller) != null) {
                    // One task is posted per matching ad, so a batch with two template ads queues
                    // two tasks.
                    RewardAdController.getHandler(this.controller).post(new TemplateCampaignTask(this, campaignEx, placementId, requestKey, resultJson, ads));
                } else {
                    // Decides on the controller's whole current ad list, not just this batch,
                    // using this listener's bidding flag and strategy.
                    if (this.controller.checkAds(RewardAdController.getAds(this.controller), this.bidding, this.loadStrategy)) {
                        RewardAdController.reportLoadResult(this.controller, RewardAdController.getUnitKey(this.controller), ads, RewardAdController.getLoadStrategy(this.controller), RewardAdController.getLoadType(this.controller));
                        if (RewardAdController.getHandler(this.controller) != null) {
                            // Removes any queued handler message with code 5, so that no such
                            // message is handled after this outcome is settled.
                            RewardAdController.getHandler(this.controller).removeMessages(5);
                        }
                        // isReported is checked and then set, so if several non-template ads in
                        // one batch pass checkAds, only the first calls onResourceReady.
                        if (RewardAdController.getAdapter(this.controller) != null && !this.controller.isReported) {
                            this.controller.isReported = true;
                            if (this.report != null) {
                                this.report.setCampaignList(RewardAdController.getAds(this.controller));
                            }
                            RewardAdController.getAdapter(this.controller).onResourceReady(RewardAdController.getAds(this.controller), this.report);
                        }
                    } else {
                        RewardAdController.reportLoadResult(this.controller, requestKey, RewardAdController.getRequestKey(this.controller), RewardAdController.getLoadType(this.controller), resultJson);
                        if (RewardAdController.getHandler(this.controller) != null) {
                            RewardAdController.getHandler(this.controller).removeMessages(5);
                        }
                        // isFinished is shared with every failure path on this controller, so only
                        // the first of them to get here notifies the adapter.
                        if (RewardAdController.getAdapter(this.controller) != null && !this.controller.isFinished) {
                            this.controller.isFinished = true;
                            MBridgeError error = ErrorCodes.createError(880015, StringDecoder.decode("", ""));
                            if (this.report == null) {
                                this.report = new CampaignReport();
                            }
                            this.report.setCampaignList(RewardAdController.getAds(this.controller));
                            this.report.setError(error);
                            RewardAdController.getAdapter(this.controller).onLoadResult(RewardAdController.getAds(this.controller), error, this.report);
                            Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        }
                    }
                }
            }
        } else if (this.controller.isWaiting && !this.controller.isPending && RewardAdController.getHandler(this.controller) != null) {
            // isPending is read outside the lock as a quick test and then read again inside it, so
            // two bidding successes that arrive together post only one ReadyCampaignTask.
            synchronized (this.controller.lock) {
                if (this.controller.isPending) {
                    return;
                }
                this.controller.isPending = true;
            }
            // Posted after the lock is released; isPending stays true, so later bidding successes
            // on this controller are ignored.
            RewardAdController.getHandler(this.controller).post(new ReadyCampaignTask(this, resultJson, requestKey, ads));
        }
    }

    @Override
    public void onLoadFailed(CopyOnWriteArrayList<CampaignEx> ads, MBridgeError error) {
        // isRequesting is cleared at once, but the adapter is told later on the handler; if there
        // is no adapter or no handler, nothing is posted and only the flag changes.
        this.controller.isRequesting = false;
        if (RewardAdController.getAdapter(this.controller) != null && RewardAdController.getHandler(this.controller) != null) {
            RewardAdController.getHandler(this.controller).post(new LoadFailRunnable(this, ads, error));
        }
    }
}
