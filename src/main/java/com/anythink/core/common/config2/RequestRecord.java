package com.anythink.core.common.config2;

/** Record of one load request of a placement and how it ended. */
public class RequestRecord {
    public final String placementId;
    public final String requestId;
    public final long createTime = System.currentTimeMillis();
    /** 0 running, 1 filled, 2 failed. */
    public int status;
    public long endTime;

    public RequestRecord(String placementId, String requestId) {
        this.placementId = placementId;
        this.requestId = requestId;
    }

    public final void finish(boolean filled) {
        status = filled ? 1 : 2;
        endTime = System.currentTimeMillis();
    }
}
