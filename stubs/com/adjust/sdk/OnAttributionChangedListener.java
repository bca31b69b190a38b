package com.adjust.sdk;

/** Stand-in for the Adjust SDK's listener that is told the install attribution. */
public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
