/*
 * Callback that a shown express native ad reports to: readiness, campaign details, display,
 * clicks, video end, replay and closing.
 */
package com.anythink.expressad.advanced.callback;

import com.anythink.expressad.foundation.entity.CampaignInfo;

/** Show events of an express native ad. */
public interface NativeAdvancedShowCallback {
    void onShow();

    void onClose();

    void onAdClicked();

    void onAdReady();

    void onAdInfo(CampaignInfo campaignInfo);

    void onAdPlayEnd();

    void onAdReplay();
}
