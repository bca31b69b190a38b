package com.google.firebase.remoteconfig.internal;

import java.util.Date;

/** Stand-in for the remote-config metadata: the real-time stream's failure count and back-off end. */
public class c_2 {
    /** No back-off. */
    public static final Date f = new Date(-1L);

    public volatile int realtimeFailures;
    public volatile Date realtimeBackoffEnd = f;

    public synchronized void d(int failures, Date backoffEnd) {
        realtimeFailures = failures;
        realtimeBackoffEnd = backoffEnd;
    }
}
