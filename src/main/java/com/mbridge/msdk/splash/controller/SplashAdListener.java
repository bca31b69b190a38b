/*
 * Receives a splash load's outcome, either the loaded campaign or an error, each with its load
 * type.
 */
package com.mbridge.msdk.splash.controller;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.error.MBridgeError;

/** Result of a {@code SplashLoader} load. */
public interface SplashAdListener {
    void onAdLoaded(CampaignEx campaign, int loadType);

    void onAdFailed(MBridgeError error, int loadType);
}
