/*
 * Forwards show-side events for one campaign to the app's MBSplashShowListener and adds reporting.
 * Show success and zoom-out start send an ImageLoadReporter show event with a built parameter
 * string, and show errors send a failure report. Dismiss types 4, 5 and 6 post a SplashTracker
 * event. Success sets the controller's useRenderer flag to true, and error or dismiss set it to
 * false, which decides where the controller reads bid token and extra. A null controller or
 * listener is skipped.
 */
package com.mbridge.msdk.splash.controller;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.report.ImageLoadReporter;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.splash.params.ParamsBuilder;
import com.mbridge.msdk.splash.track.SplashTracker;

public final class SplashShowDispatcher {

    private SplashAdController controller;
    private MBSplashShowListener listener;
    private CampaignEx campaign;

    /**
     * SplashAdController builds one instance per show, so the campaign here is the one being
     * shown.
     */
    public SplashShowDispatcher(SplashAdController controller, MBSplashShowListener listener, CampaignEx campaign) {
        this.controller = controller;
        this.listener = listener;
        this.campaign = campaign;
    }

    /**
     * The parameter string is built only when a controller is present; otherwise an empty string
     * is reported. The report is sent before the listener hears of the success.
     */
    public void onShowSuccess(MBridgeIds mbridgeIds) {
        StringBuffer buffer = new StringBuffer();
        if (controller != null) {
            controller.useRenderer = true;
            buffer.append(a3.a_2.o("", "")).append(controller.getTimeoutSeconds());
            buffer.append(a3.a_2.o("", "")).append(a3.a_2.o("", "")).append(controller.isSkipEnabled() ? 1 : 0);
            buffer.append(a3.a_2.o("", "")).append(a3.a_2.o("", "")).append(controller.getCountDownSeconds());
            buffer.append(a3.a_2.o("", ""));
        }
        ImageLoadReporter.reportShow(SdkController.getInstance().getContext(), this.campaign, mbridgeIds.getUnitId(), buffer.toString());
        if (listener != null) {
            listener.onShowSuccessed(mbridgeIds);
        }
    }

    public void onAdClicked(final MBridgeIds mbridgeIds) {
        if (listener != null) {
            listener.onAdClicked(mbridgeIds);
        }
    }

    /**
     * The flag is reset before the failure report and the listener call, so bid data falls back to
     * the loader right away.
     */
    public void onShowError(MBridgeIds mbridgeIds, String msg) {
        if (controller != null) {
            controller.useRenderer = false;
        }
        ImageLoadReporter.reportShowFailed(SdkController.getInstance().getContext(), this.campaign,
                mbridgeIds.getUnitId(), msg);
        if (listener != null) {
            listener.onShowFailed(mbridgeIds, msg);
        }
    }

    /**
     * The listener is told first, then the flag is reset. When the campaign is null the tracker
     * still gets the event, with a null builder. Exceptions from building or posting are swallowed
     * and printed only in debug builds.
     */
    public void onDismissed(final MBridgeIds mbridgeIds, int dismissType) {
        if (listener != null) {
            listener.onDismiss(mbridgeIds, dismissType);
        }
        if (controller != null) {
            controller.useRenderer = false;
        }
        if (dismissType == 6
                || dismissType == 4
                || dismissType == 5) {
            String unitId = mbridgeIds.getUnitId();
            try {
                ParamsBuilder builder = null;
                if (campaign != null) {
                    builder = ParamsBuilder.create()
                            .setUnitId(unitId)
                            .setRequestId(campaign.getRequestId())
                            .setToken(campaign.getRequestIdNotice())
                            .setPlacementId(campaign.getId())
                            .setAdType(campaign.getCreativeId() + "")
                            .setTest(campaign.isBidCampaign());
                }
                SplashTracker.postSplashEventWithType(builder, mbridgeIds.getUnitId(), dismissType);
            } catch (Exception e) {
                if (MBridgeConstans.DEBUG) {
                    e.printStackTrace();
                }
            }


        }
    }

    public void onTick(final MBridgeIds mbridgeIds, final long time) {
        if (listener != null) {
            listener.onAdTick(mbridgeIds, time);
        }
    }

    /**
     * The listener hears of the start before the report. The string takes visibility, completion
     * and type in that order, which differs from the argument order, and reporting errors are
     * swallowed like those of onDismissed.
     */
    public void onZoomOutStart(final MBridgeIds mbridgeIds, int viewComplete, int viewVisible,
                               int adType) {
        if (listener != null) {
            listener.onZoomOutPlayStart(mbridgeIds);
        }

        CampaignEx ad = campaign;
        String unitId = mbridgeIds.getUnitId();
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(a3.a_2.o("", "")).append(viewVisible);
            builder.append(a3.a_2.o("", "")).append(viewComplete);
            builder.append(a3.a_2.o("", "")).append(adType);
            builder.append(a3.a_2.o("", ""));
            ImageLoadReporter.reportShow(SdkController.getInstance().getContext(), ad, unitId,
                    builder.toString());
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
