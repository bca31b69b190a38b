package com.mbridge.msdk.foundation.same.report;

/** Upload policies of queued events: 0 = keep until sent, 1 = may be dropped when the queue is full. */
public final class UploadPolicy {
    public static final int POLICY_KEEP = 0;

    private UploadPolicy() {
    }

    public static int defaultPolicy() {
        return POLICY_KEEP;
    }
}
