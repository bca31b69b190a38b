package com.anythink.core.placement.stat;

import org.json.JSONObject;

/** User-value state of one placement: its current value and the statistics settings of its strategy. */
public class PlacementStatistic {
    private double userValue = -1d;
    private JSONObject recordConfig;
    private double[][] valueRanges;
    private int calculateConfig;
    private int calculateMode;
    /** 1: the strategy carries user-value settings, 2: it does not. */
    private int settingState = 2;

    public final double getUserValue() { return userValue; }
    public final void setUserValue(double userValue) { this.userValue = userValue; }
    public final void setRecordConfig(JSONObject recordConfig) { this.recordConfig = recordConfig; }
    public final void setValueRanges(double[][] valueRanges) { this.valueRanges = valueRanges; }
    public final double[][] getValueRanges() { return valueRanges; }
    /** Rule type the value is calculated with. */
    public final void setCalculateConfig(int calculateConfig) { this.calculateConfig = calculateConfig; }
    public final int getCalculateConfig() { return calculateConfig; }
    public final void setCalculateMode(int calculateMode) { this.calculateMode = calculateMode; }
    public final void setSettingState(int settingState) { this.settingState = settingState; }

    /** The value is the price of the latest impression rather than a calculated one. */
    public final boolean isRealtimeMode() { return calculateMode == 1; }

    private boolean flag(String key) {
        return settingState == 1 && recordConfig != null && recordConfig.optInt(key) == 1;
    }

    public final boolean isImpressionEnabled() { return flag("imp"); }
    public final boolean isRequestEnabled() { return flag("req"); }
    public final boolean isReportEnabled() { return flag("report"); }

    /** Records sent with a request. */
    public final int getRecordLimit() {
        return recordConfig != null ? recordConfig.optInt("limit", StatEntry.DEFAULT_SIZE) : StatEntry.DEFAULT_SIZE;
    }
}
