package com.anythink.core.common.config2;

/** One load request of a placement: its id and when it started. */
public class RequestContext {
    public final String requestId;
    public final long startTime = System.currentTimeMillis();

    public RequestContext(String requestId) {
        this.requestId = requestId;
    }

    public final String getRequestId() {
        return requestId;
    }
}
