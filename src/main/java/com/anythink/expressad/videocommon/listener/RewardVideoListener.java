package com.anythink.expressad.videocommon.listener;

import com.anythink.expressad.foundation.entity.CampaignInfo;

/** Load and play events of an express reward video, as its loader hears them. */
public interface RewardVideoListener {
    void onVideoLoadSuccess();

    void onVideoLoadFail(String message);

    void onAdShow();

    void onAdClick(CampaignInfo campaign);

    void onAdClose(boolean completed, String rewardName, float rewardAmount);

    void onShowFail(String message);

    void onVideoComplete();

    void onEndcardShow();

    void onEndcardClose();

    void onSkip();
}
