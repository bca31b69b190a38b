package com.anythink.expressad.reward.player;

import android.app.Activity;

import com.anythink.core.common.cache.LoadedAd;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.expressad.videocommon.listener.RewardVideoListenerWrapper;

/** A loaded express reward or interstitial video that can be shown. */
public interface RewardVideoController extends LoadedAd {
    void setRewardListener(RewardVideoListenerWrapper listener);

    void show(Activity activity, String scenario, String userId, String extra, AdCacheInfo cacheInfo);
}
