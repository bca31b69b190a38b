package com.anythink.expressad.cache;

import com.anythink.expressad.foundation.entity.CampaignInfo;

/**
 * A campaign url whose request failed, kept for another attempt: the url, the unit it belongs to, how
 * it was sent, when it first failed and how many attempts it had.
 */
public final class CacheEntry {
    public static final int STATE_PENDING = 1;
    public static final int STATE_DONE = 2;

    private final String url;
    private String unitId;
    private final long time = System.currentTimeMillis();
    private int type;
    private boolean flagOne;
    private boolean flagTwo;
    private CampaignInfo campaignInfo;
    private String extra;
    private int state = STATE_PENDING;
    private int count;

    public CacheEntry(String url, String unitId) {
        this.url = url;
        this.unitId = unitId;
    }

    public final String getUrl() {
        return url;
    }

    public final String getUnitId() {
        return unitId;
    }

    public final void setValue(String unitId) {
        this.unitId = unitId;
    }

    public final long getTime() {
        return time;
    }

    /** Attempts made so far: each flush of the entry is one. */
    public final int getCount() {
        return count;
    }

    public final int getState() {
        return state;
    }

    public final void setState(int state) {
        this.state = state;
        this.count++;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final boolean isFlagOne() {
        return flagOne;
    }

    public final void setFlagOne(boolean flagOne) {
        this.flagOne = flagOne;
    }

    public final boolean isFlagTwo() {
        return flagTwo;
    }

    public final void setFlagTwo(boolean flagTwo) {
        this.flagTwo = flagTwo;
    }

    public final CampaignInfo getCampaignInfo() {
        return campaignInfo;
    }

    public final void setCampaignInfo(CampaignInfo campaignInfo) {
        this.campaignInfo = campaignInfo;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }
}
