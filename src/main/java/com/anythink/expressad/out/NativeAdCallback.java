package com.anythink.expressad.out;

import com.anythink.expressad.foundation.entity.CampaignInfo;

/** Load and show events of an express native ad. */
public interface NativeAdCallback {
    void onLoadFailed(String message);

    void onLoadSuccess();

    void onClick(CampaignInfo campaign);

    void onShow();

    void onClose();
}
