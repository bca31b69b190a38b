package com.anythink.expressad.out;

import com.anythink.expressad.foundation.entity.CampaignInfo;

/** Load and show events of a template banner, as the loader sees them. */
public interface BannerAdListener {
    void onLoadFailed(String message);

    void onLoadSuccess();

    void onClick(CampaignInfo campaign);

    void onShow();

    void onClose();

    void onLeaveApp();

    void onShowFullScreen();

    void onCloseFullScreen();
}
