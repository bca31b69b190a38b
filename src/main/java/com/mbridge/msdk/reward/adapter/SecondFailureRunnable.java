/*
 * Settles a second kind of show-result failure from a ShowResultListener, in the same steps as
 * FirstFailureRunnable. When run, it reports the load result with the given message and removes
 * queued handler messages with code 5. If the controller is not finished and has an adapter, it
 * marks the controller finished, replaces the error's message, stores the controller's ads and the
 * error in the listener's report, and calls onLoadResult.
 */
package com.mbridge.msdk.reward.adapter;

import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.tools.Logger2;

import decoder.StringDecoder;

final class SecondFailureRunnable implements Runnable {
    public final ShowResultListener resultListener;
    public final String message;
    public final MBridgeError error;

    public SecondFailureRunnable(ShowResultListener listener, String message, MBridgeError error) {
        this.resultListener = listener;
        this.message = message;
        this.error = error;
    }

    @Override
    public void run() {
        RewardAdController controller = resultListener.controller;

        // Reporting and message removal happen every time this runs, even when the adapter was
        // already told.
        RewardAdController.reportLoadResult(controller, RewardAdController.getUnitKey(controller), RewardAdController.getRequestKey(controller), RewardAdController.getLoadType(controller), message);

        if (RewardAdController.getHandler(controller) != null) {
            RewardAdController.getHandler(controller).removeMessages(5);
        }

        // The same isFinished flag guards FirstFailureRunnable and the load callbacks, so
        // whichever runs first is the only one to call the adapter.
        if (!controller.isFinished && RewardAdController.getAdapter(controller) != null) {
            controller.isFinished = true;
            // A null error skips the message change but is still recorded and sent.
            if (error != null) {
                error.setMessage(StringDecoder.decode("", ""));
            }

            // Created on the listener so the report stays shared with whatever else holds this
            // ShowResultListener.
            if (resultListener.report == null) {
                resultListener.report = new CampaignReport();
            }

            resultListener.report.setCampaignList(RewardAdController.getAds(controller));
            resultListener.report.setError(error);
            RewardAdController.getAdapter(controller).onLoadResult(RewardAdController.getAds(controller), error, resultListener.report);
            Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }
}
