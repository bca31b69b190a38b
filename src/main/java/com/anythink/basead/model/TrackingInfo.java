package com.anythink.basead.model;

import java.util.Map;

/** Everything a tracking event reports: request id, extra body value, touch and view data, macros. */
public class TrackingInfo {
    public String url;
    public String param;
    public TrackingDetail detail;
    public AdParams params;
    public TrackingInfoExtra extra;
    public SessionStats sessionStats;
    public StringMacro stringMacro;
    public Map<String, Object> placeholders;
    public int viewWidth;
    public int viewHeight;
    public int screenWidth;
    public int screenHeight;
    public boolean redirected;

    public TrackingInfo(String url, String param) {
        this.url = url;
        this.param = param;
    }
}
