package com.anythink.expressad.videocommon.setting;

/** Per-unit reward video settings: how many campaigns a load takes, and whether it was prepared. */
public final class RewardVideoController {
    private final String unitId;
    private final boolean interstitial;
    private int adCount = 1;
    private boolean prepared;

    RewardVideoController(String unitId, boolean interstitial) {
        this.unitId = unitId;
        this.interstitial = interstitial;
    }

    public final void setAdCount(int adCount) {
        this.adCount = Math.max(1, adCount);
    }

    /** Ready for a new load. */
    public final void prepare() {
        prepared = true;
    }
}
