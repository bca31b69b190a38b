package com.anythink.expressad.advanced.nativead;

import com.anythink.expressad.foundation.entity.CampaignInfo;

/** What an express native ad's page asks of the SDK. */
public interface NativeAdvancedBridgeListener {
    void onPageLoaded();

    void onError();

    void onCloseRequested();

    void onLoadCampaign(CampaignInfo campaign);

    void onSkipRequested();

    void onCardShownChanged(boolean cardShown);

    void onCloseBtnState(int state);

    void onCampaignData(String campaignData);

    void onRelease();
}
