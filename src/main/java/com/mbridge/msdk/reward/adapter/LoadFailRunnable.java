/*
 * Delivers a load failure from CampaignListener.onLoadFailed once it has been posted to the
 * controller's handler. It reports the failed batch with an empty message and removes queued
 * messages with code 5. If the controller is not yet finished and has an adapter, it records the
 * failure in the listener's shared report and calls onLoadResult.
 */
package com.mbridge.msdk.reward.adapter;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.util.concurrent.CopyOnWriteArrayList;

import decoder.StringDecoder;

final class LoadFailRunnable implements Runnable {
    public final CampaignListener campaignListener;
    public final CopyOnWriteArrayList<CampaignEx> ads;
    public final MBridgeError error;

    public LoadFailRunnable(CampaignListener listener,
                     CopyOnWriteArrayList<CampaignEx> ads,
                     MBridgeError error) {
        this.campaignListener = listener;
        this.ads = ads;
        this.error = error;
    }

    @Override
    public void run() {
        RewardAdController controller = campaignListener.controller;

        // Unlike the other failure paths, this report call gets the failed batch of ads in place
        // of a request key, and an empty final argument.
        RewardAdController.reportLoadResult(controller,
                RewardAdController.getUnitKey(controller),
                ads,
                RewardAdController.getLoadType(controller),
                "");

        if (RewardAdController.getHandler(controller) != null) {
            RewardAdController.getHandler(controller).removeMessages(5);
        }

        if (!controller.isFinished && RewardAdController.getAdapter(controller) != null) {
            controller.isFinished = true;
            if (campaignListener.report == null) {
                campaignListener.report = new CampaignReport();
            }

            // The report gets the controller's whole ad list, while the adapter call below gets
            // only the failed batch passed to this runnable, so the two lists can differ.
            campaignListener.report.setCampaignList(RewardAdController.getAds(controller));
            // The message is replaced only when there is an error; a null error is still stored
            // and passed on.
            if (error != null) {
                error.setMessage(StringDecoder.decode("", ""));
            }

            campaignListener.report.setError(error);
            // This is the single adapter notice for the load, because isFinished has already been
            // set above.
            RewardAdController.getAdapter(controller).onLoadResult(ads, error, campaignListener.report);
            Logger2.debug(StringDecoder.decode("", ""),  StringDecoder.decode("", ""));
        }
    }
}
