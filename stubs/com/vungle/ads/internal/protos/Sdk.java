package com.vungle.ads.internal.protos;

/** Stand-in for the Vungle SDK's metric message types: only the metric names that the code uses. */
public final class Sdk {
    public static final class SDKMetric {
        public enum b_2 {
            PLAY_AD_API, AD_RESPONSE_TO_SHOW_DURATION_MS, AD_SHOW_TO_DISPLAY_DURATION_MS, AD_DISPLAY_TO_CLICK_DURATION_MS
        }
    }
}
