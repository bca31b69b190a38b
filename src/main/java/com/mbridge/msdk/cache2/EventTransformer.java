package com.mbridge.msdk.cache2;

import org.json.JSONObject;

/** Rewrites an event's data before it is stored. */
public interface EventTransformer {
    JSONObject transform(Event event);
}
