package com.anythink.expressad.advanced.nativead;

import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.foundation.entity.ExpressAdError;

/** Outcome of loading an express native ad. */
public interface NativeAdvancedLoadListener {
    void onAdLoaded(CampaignInfo campaign, int index);

    void onAdLoadFailed(ExpressAdError error);
}
