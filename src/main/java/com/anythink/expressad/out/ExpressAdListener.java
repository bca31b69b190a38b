package com.anythink.expressad.out;

import com.anythink.expressad.foundation.entity.CampaignInfo;

/** What an app hears of a shown express native ad. */
public interface ExpressAdListener {
    void onAdShow();

    void onAdClosed();

    void onAdInfo(CampaignInfo campaignInfo);
}
