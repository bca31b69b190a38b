/*
 * Receives a banner unit's events: load progress, a campaign becoming ready and errors, then
 * display, click and closing.
 */
package com.mbridge.msdk.mbbanner.common.listener;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.List;

/** Events of a banner unit. */
public interface BannerListener {
    void onLoadStart();

    void onLoaded(List<CampaignEx> campaignList);

    void onCampaignReady(CampaignEx campaign);

    void onError(String message);

    void onShow();

    void onClick();

    void onClose();

    void onDismiss();
}
