package com.anythink.core.common.config2;

/** Figures of one ad source: shows today (primary) and its value (secondary). */
public class AdSourceStat {
    private final String key;
    private final int primaryValue;
    private final double secondaryValue;

    public AdSourceStat(String key, int primaryValue, double secondaryValue) {
        this.key = key;
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
    }

    public final String getKey() { return key; }
    public final int getPrimaryValue() { return primaryValue; }
    public final double getSecondaryValue() { return secondaryValue; }
}
