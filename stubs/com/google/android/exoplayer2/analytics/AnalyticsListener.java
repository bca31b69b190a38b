package com.google.android.exoplayer2.analytics;

/** Stand-in for the media player's analytics listener. */
public interface AnalyticsListener {
    /** When an analytics event happened. */
    class EventTime {
    }
}
