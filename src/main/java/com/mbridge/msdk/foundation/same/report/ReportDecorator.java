/*
 * Builds the form fields of one event upload. It copies each top-level value of extra as text,
 * adds the manager's unit id, and then writes every task's info as a {name, type, ts, data} object
 * into a JSON array under "data". Tasks that are null or have null info are skipped, so with no
 * usable tasks the field is "[]".
 */
package com.mbridge.msdk.foundation.same.report;

import com.mbridge.msdk.cache2.PendingTask;
import com.mbridge.msdk.cache2.QueueSettings;
import com.mbridge.msdk.cache2.UnitManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Builds an upload's parameters: the common fields plus the batch of events as a JSON array. */
public final class ReportDecorator implements QueueSettings {
    public static final String KEY_EVENTS = "data";
    public static final String KEY_UNIT = "unit";

    @Override
    public Map<String, String> buildParams(UnitManager manager, List<PendingTask> tasks, JSONObject extra) {
        Map<String, String> params = new HashMap<>();
        if (extra != null) {
            for (Iterator<String> it = extra.keys(); it.hasNext(); ) {
                String k = it.next();
                // optString turns nested objects and arrays into their JSON text.
                params.put(k, extra.optString(k));
            }
        }
        if (manager != null) params.put(KEY_UNIT, manager.getUnitId());
        JSONArray events = new JSONArray();
        if (tasks != null) {
            for (PendingTask task : tasks) {
                if (task == null || task.getInfo() == null) continue;
                try {
                    JSONObject e = new JSONObject();
                    e.put("name", task.getInfo().getName());
                    e.put("type", task.getInfo().getType());
                    e.put("ts", task.getInfo().getTimestamp());
                    // A task whose fields fail to go into JSON is left out, and the other tasks
                    // are kept.
                    e.put("data", task.getInfo().getData());
                    events.put(e);
                } catch (Exception ignored) {
                }
            }
        }
        // Written last, so it replaces any "data" value copied from extra.
        params.put(KEY_EVENTS, events.toString());
        return params;
    }
}
