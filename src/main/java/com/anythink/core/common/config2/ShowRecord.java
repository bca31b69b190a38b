/*
 * Counts the shows in a window and round-trips that count as JSON text with the keys "count" and
 * "start"; parse restores what toString wrote.
 */
package com.anythink.core.common.config2;

import org.json.JSONObject;

/** Shows of a placement within the current show window; kept as JSON text. */
public class ShowRecord {
    public int count;
    public long startTime = System.currentTimeMillis();

    public final void parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            count = object.optInt("count");
            // A missing "start" keeps the current start time and a missing "count" reads as 0,
            // while unparsable text leaves both fields as they were.
            startTime = object.optLong("start", startTime);
        } catch (Exception ignored) {
        }
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("count", count).put("start", startTime).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
