/*
 * Holds one click URL awaiting another try, with its last result, click kind, campaign, unit and
 * retry state. setState is the only thing that moves the retry counter.
 */
package com.mbridge.msdk.click.retry;

import com.mbridge.msdk.foundation.entity.CampaignEx;

/**
 * A click (or tracking) URL waiting to be fired again: its last result, the kind of click, the
 * campaign and unit, and the retry state. Each delayed retry counts one try.
 */
public final class ClickRecord {
    /**
     * Each switch to this state counts one more try.
     */
    public static final int STATE_DELAYED = 1;
    /**
     * Switching to this state leaves the retry count unchanged.
     */
    public static final int STATE_FLUSHED = 2;
    private final String clickUrl;
    /**
     * Fixed when the record is created; later tries and result updates don't change it.
     */
    private final long createTime = System.currentTimeMillis();
    private String clickResult;
    private int clickType;
    private boolean reportClick;
    private boolean trackingClick;
    private CampaignEx campaign;
    private String unitId;
    /**
     * The record starts delayed through this initializer, which bypasses setState, so a new record
     * has retryCount 0.
     */
    private int state = STATE_DELAYED;
    private int retryCount;

    public ClickRecord(String clickUrl, String clickResult) {
        this.clickUrl = clickUrl;
        this.clickResult = clickResult;
    }

    public String getClickUrl() { return clickUrl; }
    public long getCreateTime() { return createTime; }
    public String getClickResult() { return clickResult; }
    public void setClickResult(String clickResult) { this.clickResult = clickResult; }
    public int getClickType() { return clickType; }
    public void setClickType(int clickType) { this.clickType = clickType; }
    public boolean isReportClick() { return reportClick; }
    public void setReportClick(boolean reportClick) { this.reportClick = reportClick; }
    public boolean isTrackingClick() { return trackingClick; }
    public void setTrackingClick(boolean trackingClick) { this.trackingClick = trackingClick; }
    public CampaignEx getCampaign() { return campaign; }
    public void setCampaign(CampaignEx campaign) { this.campaign = campaign; }
    public String getUnitId() { return unitId; }
    public void setUnitId(String unitId) { this.unitId = unitId; }
    public int getState() { return state; }
    public int getRetryCount() { return retryCount; }

    public void setState(int state) {
        this.state = state;
        // Every call with STATE_DELAYED counts, even when the state is already delayed: a new
        // record set to delayed twice has retryCount 2.
        if (state == STATE_DELAYED) retryCount++;
    }
}
