package com.anythink.core.api;

/** The reward of a rewarded ad. */
public class ATRewardInfo {
    public String rewardName;
    public int rewardNumber;

    public ATRewardInfo(String rewardName, int rewardNumber) {
        this.rewardName = rewardName;
        this.rewardNumber = rewardNumber;
    }
}
