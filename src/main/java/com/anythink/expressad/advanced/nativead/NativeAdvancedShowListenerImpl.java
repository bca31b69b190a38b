/*
 * Relays show, info and close events from a native advanced ad to an ExpressAdListener, with a
 * suppression decision made once in the constructor. shouldSkip reads campaign config, records the
 * over-time-limit flag on the campaign and applies random sampling. When it returns true, onShow
 * and onAdInfo stop forwarding, but onClose still forwards. onShow sets the visibility listener's
 * showing flag and onClose clears it, so between those two calls the listener sees the ad as
 * shown.
 */
package com.anythink.expressad.advanced.nativead;

import com.anythink.expressad.advanced.callback.NativeAdvancedShowCallback;
import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.out.ExpressAdListener;
import com.anythink.expressad.config.CampaignConfig;
import com.anythink.expressad.config.ConfigHolder;

import decoder.StringDecoder;

import java.util.Random;

public final class NativeAdvancedShowListenerImpl implements NativeAdvancedShowCallback {
    private static final String tag = StringDecoder
            .decode("",
                    "");
    private NativeAdvancedVisibilityListener nativeAd;
    private ExpressAdListener listener;
    private boolean skipped;
    private CampaignInfo campaign;

    public NativeAdvancedShowListenerImpl(NativeAdvancedVisibilityListener nativeAdvancedVisibilityListener, ExpressAdListener expressAdListener, double d, CampaignInfo campaignInfo) {
        this.nativeAd = nativeAdvancedVisibilityListener;
        this.listener = expressAdListener;
        // Computed once, so later changes to config or to the campaign do not change whether
        // events are suppressed.
        this.skipped = shouldSkip(d, campaignInfo);
        this.campaign = campaignInfo;
    }

    private void clearListener() {
        if (this.listener != null) {
            this.listener = null;
        }
    }

    /**
     * Returns true when events for this ad should be suppressed. A campaign past its time limit is
     * suppressed; otherwise a non-exempt campaign is kept with probability maxCount. A null
     * campaign, or any exception from config loading or campaign checks, yields false, so events
     * are forwarded.
     */
    private static boolean shouldSkip(double maxCount, CampaignInfo campaignInfo) {
        try {
            ConfigHolder.init();
            CampaignConfig config = ConfigHolder.getConfig();
            // Both config values are scaled by 1000 before they are passed to the time-limit
            // check.
            long pingMode = config.getPingMode() * 1000L;
            long preCampaignTime = config.getPreCampaignTime() * 1000L;
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            if (campaignInfo != null) {
                // Records the outcome on the campaign itself: 1 when over the limit, 0 otherwise,
                // so the flag is refreshed each time a listener is built for it.
                if (campaignInfo.isOverTimeLimit(preCampaignTime, pingMode)) {
                    campaignInfo.setOverTimeLimit(1);
                    return true;
                } else {
                    campaignInfo.setOverTimeLimit(0);
                }
            }
            // Campaigns that are not exempt are sampled at the given rate
            if (campaignInfo != null && !campaignInfo.isSamplingExempt()) {
                // A rate of exactly 1.0 keeps every non-exempt campaign without drawing a sample.
                if (maxCount == 1.0D) {
                    return false;
                }
                double sample = new Random().nextDouble();
                StringDecoder.decode("",
                        "");
                // nextDouble lies in [0, 1). With maxCount 0.3, a draw of 0.7 skips and a draw of
                // 0.2 keeps. A rate of 0 skips almost every draw, and a rate of 1 or above never
                // skips.
                if (sample > maxCount) {
                    return true;
                }
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    @Override
    public final void onShow() {
        if (this.nativeAd != null) {
            this.nativeAd.showing = true;
            new StringBuffer(StringDecoder.decode("", "")).append(this.nativeAd.getDescription()).append(StringDecoder.decode("", ""));
        }
        // A suppressed ad still gets showing set above; only the outer callback is withheld.
        if (this.listener != null && !this.skipped) {
            this.listener.onAdShow();
        }
    }

    @Override
    public final void onClose() {
        // Close is forwarded even for suppressed ads, so a caller may see onAdClosed without a
        // matching onAdShow. showing is reset only when a listener is present.
        if (this.listener != null) {
            this.listener.onAdClosed();
            if (this.nativeAd != null) {
                this.nativeAd.showing = false;
            }
        }
    }

    @Override
    public final void onAdClicked() {
    }

    @Override
    public final void onAdReady() {
    }

    @Override
    public final void onAdInfo(CampaignInfo campaignInfo) {
        // Same suppression as onShow: ad info for a skipped ad is not delivered.
        if (this.listener != null && !this.skipped) {
            this.listener.onAdInfo(campaignInfo);
        }
    }

    @Override
    public final void onAdPlayEnd() {
    }

    @Override
    public final void onAdReplay() {
    }
}
