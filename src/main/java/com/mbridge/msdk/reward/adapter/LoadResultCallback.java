/*
 * Turns the outcome of preparing a loaded ad's resources into an adapter callback. onPlayed
 * re-checks the controller's ad list and either announces the ads as ready or reports a failure
 * with code 880008; onError reports a failure carrying the error it receives. Both paths report
 * the load and drop handler message 5 first. They then use the controller's isReported or
 * isFinished flag so a repeated call does not reach the adapter again. The campaign report held by
 * the owning LoadResultListener is reused, or created and stored back there, before it goes to the
 * adapter.
 */
package com.mbridge.msdk.reward.adapter;

import android.support.v4.media.g_2;
import android.support.v4.media.h;
import codec.StringDecoder;
import com.mbridge.msdk.foundation.error.ErrorCodes;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.videocommon.entity.VideoCommonResult;

final class LoadResultCallback implements AdapterCallbacks.ShowListener {

    /**
     * Task posted by LoadResultListener.onLoadSuccess; through its listener field this callback
     * reaches the controller, the bidding flag, the load strategy and the shared report.
     */
    private final LoadReadyTask readyTask;

    @Override
    public void onPlayed(String unitId, String adSource, String setting, String requestId, String bid, VideoCommonResult result) {
        String messageTail = StringDecoder.decode("", "");
        h.j("", "", new StringBuilder(), requestId, messageTail);
        RewardAdController controller = readyTask.listener.controller;
        LoadResultListener listener = readyTask.listener;
        // checkAds picks the outcome from the current ad list, the bidding flag and the load
        // strategy: true leads to onResourceReady, false to the 880008 failure further down.
        if (controller.checkAds(controller.getAds(), listener.bidding, listener.loadStrategy)) {
            controller.reportAdLoad(controller.getPlacementSuffix(), controller.getUnitRequestId(), controller.getRequestState(), controller.getCampaignJson());
            if (controller.getHandler() != null) {
                // Drops any queued message with what 5, so it is not handled after this result has
                // been settled.
                controller.getHandler().removeMessages(5);
            }
            // isReported makes the ready notice one-shot per controller; with no adapter the
            // method returns before setting the flag, so a later call can still deliver it.
            if (controller.getAdapter() == null || controller.isReported) return;
            controller.isReported = true;
            CampaignReport report = listener.report;
            if (report != null) {
                report.setCampaignList(listener.controller.getAds());
            }
            controller.getAdapter().onResourceReady(controller.getAds(), listener.report);
            return;
        }
        // The not-ready path reports with the setting argument and the task's campaignJson instead
        // of the controller's placement suffix and request state.
        controller.reportAdLoad(setting, controller.getUnitRequestId(), controller.getCampaignJson(), readyTask.campaignJson);
        if (controller.getHandler() != null) {
            controller.getHandler().removeMessages(5);
        }
        // isFinished is shared with onError and LoadResultListener.onLoadFailed, so only the first
        // failure to arrive reaches the adapter and later ones return here.
        if (controller.getAdapter() == null || controller.isFinished) return;
        controller.isFinished = true;
        MBridgeError error = ErrorCodes.createError(880008, StringDecoder.decode("", ""));
        CampaignReport report = listener.report;
        // A missing report is created and stored on the listener, so later callbacks for the same
        // listener add to this object.
        if (report == null) {
            report = new CampaignReport();
            listener.report = report;
        }
        report.setCampaignList(listener.controller.getAds());
        report.setError(error);
        controller.getAdapter().onLoadResult(controller.getAds(), error, listener.report);
        Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    @Override
    public void onError(String unitId, String adSource, String setting, VideoCommonResult result, MBridgeError error) {
        Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        String messageTail = StringDecoder.decode("", "");
        g_2.o("", "", new StringBuilder(), adSource, messageTail);
        RewardAdController controller = readyTask.listener.controller;
        // Here the placement suffix comes from the task, while the ready path of onPlayed takes it
        // from the controller.
        controller.reportAdLoad(readyTask.placementSuffix, controller.getUnitRequestId(), controller.getCampaignJson(), adSource);
        if (controller.getHandler() != null) {
            controller.getHandler().removeMessages(5);
        }
        if (controller.getAdapter() == null || controller.isFinished) return;
        controller.isFinished = true;
        LoadResultListener listener = readyTask.listener;
        CampaignReport report = listener.report;
        if (report == null) {
            report = new CampaignReport();
            listener.report = report;
        }
        report.setCampaignList(listener.controller.getAds());
        report.setError(error);
        controller.getAdapter().onLoadResult(controller.getAds(), error, listener.report);
        Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    LoadResultCallback(LoadReadyTask readyTask) {
        this.readyTask = readyTask;
    }
}
