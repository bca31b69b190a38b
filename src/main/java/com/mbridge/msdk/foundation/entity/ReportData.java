package com.mbridge.msdk.foundation.entity;

/** A report body kept for a later upload: kind, target URL, data, state and time. */
public final class ReportData {
    String type = "";
    String url = "";
    String data = "";
    int state;
    long timestamp;

    public String getType() { return type; }
    public void setType(String v) { type = v; }
    public String getUrl() { return url; }
    public void setUrl(String v) { url = v; }
    public String getData() { return data; }
    public void setData(String v) { data = v; }
    public int getState() { return state; }
    public void setState(int v) { state = v; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long v) { timestamp = v; }
}
