/*
 * Holds one recorded event and builds a newline-separated text report from a list of them.
 */
package com.mbridge.msdk.foundation.entity;

import java.util.List;

/** A recorded SDK event: name, content and time. */
public final class EventRecord {
    private final String name;
    private final String content;
    private final long timestamp;

    public EventRecord(String name, String content, long timestamp) {
        this.name = name;
        this.content = content;
        this.timestamp = timestamp;
    }

    /** One report line per event: {@code key=<name>&content=<content>&ts=<time>}. */
    public static String buildReport(List<EventRecord> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (EventRecord e : list) {
                // Values are appended as they are, without encoding. Name a, content b and time 5
                // give the line key=a&content=b&ts=5 followed by a newline; a null list gives an
                // empty report.
                sb.append("key=").append(e.name).append("&content=").append(e.content).append("&ts=").append(e.timestamp).append('\n');
            }
        }
        return sb.toString();
    }
}
