/*
 * Keeps one request context per placement in memory. Each put replaces the placement's previous
 * context, and both getters read the same map, so getRequestContext and getLatestContext return
 * the same object, or null when none was put.
 */
package com.anythink.core.common;

import com.anythink.core.common.config2.RequestContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The request context of the latest load of each placement. */
public final class RequestContextManager {
    private static final RequestContextManager INSTANCE = new RequestContextManager();
    private final Map<String, RequestContext> contexts = new ConcurrentHashMap<>();

    public static RequestContextManager getInstance() {
        return INSTANCE;
    }

    public RequestContext getRequestContext(String placementId) {
        return contexts.get(placementId);
    }

    public void putRequestContext(String placementId, RequestContext context) {
        contexts.put(placementId, context);
    }

    public RequestContext getLatestContext(String placementId) {
        return contexts.get(placementId);
    }
}
