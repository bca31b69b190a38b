package com.anythink.expressad.out;

import com.anythink.expressad.foundation.entity.ClickInfo;

/** Events of a shown template banner, as the ad format sees them. */
public interface TemplateBannerListener {
    void onAdLoaded();

    void onAdClicked(ClickInfo clickInfo);

    void onAdShown();

    void onLeaveApp();

    void onFullScreenShown();

    void onFullScreenClosed();

    void onAdClosed();

    void onAdLoadFailed(String message);
}
