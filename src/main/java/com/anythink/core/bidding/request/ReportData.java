package com.anythink.core.bidding.request;

import org.json.JSONObject;

/** Request-wide values a server-side bid request carries (encoded by {@link AdRequestPayload}). */
public class ReportData {
    public String requestId;
    public int priority;
    public String appKey;
    public String bundleId;
    public String deviceId;
    public String oaid;
    public String userAgent;
    public String adSource;
    public String gaid;
    public String extInfo;
    public JSONObject extraParams;
}
