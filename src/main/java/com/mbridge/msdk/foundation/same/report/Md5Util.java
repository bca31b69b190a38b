package com.mbridge.msdk.foundation.same.report;

/** Upload policies of queued events: 0 = keep until sent, 1 = may be dropped when the queue is full. */
public final class Md5Util {
    public static final int POLICY_KEEP = 0;

    private Md5Util() {
    }

    public static int defaultPolicy() {
        return POLICY_KEEP;
    }
}
