package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.FlagSet;

/** Stand-in for the media player's analytics collector (plain: it reports nothing). */
public class DefaultAnalyticsCollector {
    public static void i0(AnalyticsListener listener, FlagSet flags) {
    }

    public static void o0(AnalyticsListener.EventTime time, Exception error, AnalyticsListener listener) {
    }
}
