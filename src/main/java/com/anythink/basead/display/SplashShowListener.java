/*
 * Callbacks a shown express splash ad reports: show or failure, ticks, pause and resume, readiness
 * with its campaign, and close with a type.
 */
package com.anythink.basead.display;

import com.anythink.expressad.foundation.entity.CampaignInfo;

/** Events of a shown express splash ad. */
public interface SplashShowListener {
    void onAdShow();

    void onShowFailed(String message);

    void onAdTick();

    void onAdPaused();

    void onAdResumed();

    void onAdReady(CampaignInfo campaignInfo);

    void onAdClosed(int closeType);
}
