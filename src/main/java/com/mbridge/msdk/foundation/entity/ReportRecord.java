/*
 * Mutable holder for a report waiting to be sent: each field has a plain getter and setter. The
 * text fields start as empty strings, and id, status and timestamp start at 0 until set. Setters
 * store what they are given, null included.
 */
package com.mbridge.msdk.foundation.entity;

/** A report that could not be sent yet: its content, kind, target host, state and time. */
public final class ReportRecord {
    long id;
    String content = "";
    String type = "";
    String host = "";
    int status;
    long timestamp;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
