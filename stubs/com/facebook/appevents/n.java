package com.facebook.appevents;

/** Stand-in for the measurement SDK's reasons to send the queued events. */
public enum n {
    EXPLICIT,
    TIMER,
    EVENT_THRESHOLD
}
