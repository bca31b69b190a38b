package com.anythink.core.common.config2;

/** Record of one load request of a placement and how it ended. */
public class RequestRecord {
    public final String placementId;
    public final String requestId;
    public final long createTime = System.currentTimeMillis();
    public long endTime;

    public RequestRecord(String placementId, String requestId) {
        this.placementId = placementId;
        this.requestId = requestId;
    }
}
