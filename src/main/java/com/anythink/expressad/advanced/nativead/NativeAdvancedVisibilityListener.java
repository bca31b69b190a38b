/*
 * Ties loading to display. setDeviceInfo builds a loader that fills containerView and stores the
 * loaded campaign, and each attach of containerView to a window calls showCampaign. A show needs
 * both a loaded campaign and an attach. An attach that comes before the load finishes shows
 * nothing, and loading alone never shows the ad, so a later attach is needed. The controller is
 * created on the first show and reused; load and show outcomes go to the NativeAdCallback.
 */
package com.anythink.expressad.advanced.nativead;

import android.content.Context;
import android.view.View;

import com.anythink.core.common.cache.LoadedAd;
import com.anythink.expressad.advanced.loader.NativeAdvancedController;
import com.anythink.expressad.advanced.loader.NativeAdvancedLoader;
import com.anythink.expressad.advanced.view.ATNativeAdvancedView;
import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.foundation.entity.CampaignUnit;
import com.anythink.expressad.foundation.entity.ExpressAdError;
import com.anythink.expressad.out.ExpressAdListener;
import com.anythink.expressad.out.NativeAdCallback;

/**
 * A loaded express native ad: loads the campaigns of a unit into its container view, and once the
 * container is on screen shows the campaign through the native controller.
 */
public class NativeAdvancedVisibilityListener implements LoadedAd {
    private final String placementId;
    private final String unitId;
    private final Context context;
    private final ATNativeAdvancedView containerView;
    private NativeAdCallback callback;
    private NativeAdvancedLoader loader;
    private NativeAdvancedController controller;
    private CampaignInfo campaign;
    /**
     * Only read in this class: while it is true, an attach does not start another show.
     */
    public volatile boolean showing;

    public NativeAdvancedVisibilityListener(String placementId, String unitId, Context context) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.context = context;
        this.containerView = new ATNativeAdvancedView(context);
        // Registered once in the constructor, so every attach, including a re-attach after
        // removal, tries to show.
        containerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                showCampaign();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public final void setCallback(NativeAdCallback callback) {
        this.callback = callback;
    }

    /** Loads the unit's campaigns (the load answers through the callback). */
    public final void setDeviceInfo(CampaignUnit unit) {
        // Each call builds a new loader bound to the same container view.
        loader = new NativeAdvancedLoader(placementId, unitId);
        loader.setAdvancedViewInternal(containerView);
        loader.setAdvancedListenerInternal(new NativeAdvancedLoadListener() {
            @Override
            public void onAdLoaded(CampaignInfo loaded, int index) {
                // Only stores the campaign; the show starts on the container's next attach.
                campaign = loaded;
                if (callback != null) {
                    callback.onLoadSuccess();
                }
            }

            @Override
            public void onAdLoadFailed(ExpressAdError error) {
                if (callback != null) {
                    // Only the message text of the error reaches the callback.
                    callback.onLoadFailed(error.getErrorMessage());
                }
            }
        });
        loader.loadCampaigns(unit);
    }

    public final View getContainerView() {
        return containerView;
    }

    public final String getDescription() {
        // For example, placement "p1" and unit "u1" give "p1/u1".
        return placementId + "/" + unitId;
    }

    private void showCampaign() {
        // Returns with no effect when nothing is loaded yet or while showing is set.
        if (campaign == null || showing) {
            return;
        }
        if (controller == null) {
            // Built lazily, so units that are never attached never create a controller.
            controller = new NativeAdvancedController(context, placementId, unitId);
            controller.setVisibilityListener(this);
            controller.setAdListener(new NativeAdvancedShowListenerImpl(this, new ExpressAdListener() {
                @Override
                public void onAdShow() {
                    if (callback != null) {
                        callback.onShow();
                    }
                }

                @Override
                public void onAdClosed() {
                    if (callback != null) {
                        callback.onClose();
                    }
                }

                @Override
                public void onAdInfo(CampaignInfo campaignInfo) {
                }
            }, 1.0d, campaign));
        }
        // Runs on every attach that passes the guard, reusing the same controller and container.
        controller.showCampaign(campaign, containerView, true);
    }
}
