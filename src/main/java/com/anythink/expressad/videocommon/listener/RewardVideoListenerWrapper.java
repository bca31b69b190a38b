/*
 * Base class that an ad format extends to receive load, show, click and end-card events. Only
 * onAdClose has a body: it writes the close result into the map given to the constructor, under
 * the three KEY_ names, so the caller can read the reward after the show. A null map makes the
 * close a no-op, and a second close overwrites the first one's values.
 */
package com.anythink.expressad.videocommon.listener;

import com.anythink.expressad.foundation.entity.ClickInfo;

import java.util.Map;

/**
 * Show events of an express reward video as an ad format hears them; the close writes what was earned
 * into the show's reward map.
 */
public abstract class RewardVideoListenerWrapper {
    public static final String KEY_REWARDED = "rewarded";
    public static final String KEY_REWARD_NAME = "reward_name";
    public static final String KEY_REWARD_AMOUNT = "reward_amount";
    /**
     * The caller's own map instance, written in place; this class never reads it back.
     */
    private final Map<String, Object> rewardMap;
    private final String unitId;

    public RewardVideoListenerWrapper(Map<String, Object> rewardMap, String unitId) {
        this.rewardMap = rewardMap;
        this.unitId = unitId;
    }

    public abstract void onLoadSuccess();

    public abstract void onLoadFailed(String message);

    public abstract void onAdShow();

    public abstract void onShowFail(String message);

    public abstract void onVideoComplete();

    public abstract void onVideoAdClicked(ClickInfo clickInfo);

    public abstract void onEndcardShow();

    public abstract void onEndcardClosed();

    public abstract void onLeaveApp();

    /**
     * For example, a close with (true, "coins", 10.0f) leaves rewarded=true, reward_name="coins"
     * and reward_amount=10.0 in the map, with the float boxed as a Float.
     */
    public void onAdClose(boolean rewarded, String rewardName, float rewardAmount) {
        if (rewardMap != null) {
            rewardMap.put(KEY_REWARDED, rewarded);
            rewardMap.put(KEY_REWARD_NAME, rewardName);
            rewardMap.put(KEY_REWARD_AMOUNT, rewardAmount);
        }
    }
}
