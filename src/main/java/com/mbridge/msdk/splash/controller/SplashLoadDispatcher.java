/*
 * Passes a splash load's outcome from the loader to the app's MBSplashLoadListener. Success and
 * failure both clear the controller's requesting flag and then call the listener, if one is set,
 * with the shared ids. onAdFailed goes through onLoadFailed, which can also be called directly.
 * setToken writes the bid token into those ids, so later callbacks carry it.
 */
package com.mbridge.msdk.splash.controller;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBridgeIds;

/** Hands a splash load result to the app's listener and ends the controller's request. */
public final class SplashLoadDispatcher implements SplashAdListener {
    private final SplashAdController controller;
    private final MBridgeIds ids;
    private MBSplashLoadListener listener;
    private String token = "";

    public SplashLoadDispatcher(SplashAdController controller, MBridgeIds ids) {
        this.controller = controller;
        this.ids = ids;
    }

    public void setListener(MBSplashLoadListener listener) {
        this.listener = listener;
    }

    /** The bid token of the load (empty for a plain load). */
    public void setToken(String token) {
        // A null token becomes empty, and the same value is stored in ids.
        this.token = token == null ? "" : token;
        ids.setBidToken(this.token);
    }

    @Override
    public void onAdLoaded(CampaignEx campaign, int loadType) {
        // The requesting flag is cleared before the listener runs and even when no listener is
        // set.
        controller.setRequesting(false);
        if (listener != null) {
            listener.onLoadSuccessed(ids, loadType);
        }
    }

    @Override
    public void onAdFailed(MBridgeError error, int loadType) {
        onLoadFailed(error, loadType);
    }

    public void onLoadFailed(MBridgeError error, int loadType) {
        controller.setRequesting(false);
        if (listener != null) {
            // A null error is reported with an empty message.
            listener.onLoadFailed(ids, error == null ? "" : error.getMessage(), loadType);
        }
    }
}
