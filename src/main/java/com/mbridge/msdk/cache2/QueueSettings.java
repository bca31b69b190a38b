package com.mbridge.msdk.cache2;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** Builds the request parameters of an upload from its tasks and the unit's common fields. */
public interface QueueSettings {
    Map<String, String> buildParams(UnitManager manager, List<PendingTask> tasks, JSONObject extra);
}
