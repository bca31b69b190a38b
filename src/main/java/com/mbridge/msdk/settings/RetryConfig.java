/*
 * Reads a configuration from a JSON string, taking defaults for missing keys from DomainConfig's
 * monitorHost, tcpMonitorHost and tcpMonitorPort. Only fromJson fills the fields, and the getters
 * then expose five of them.
 */
package com.mbridge.msdk.settings;

import org.json.JSONObject;

import codec.StringDecoder;

import com.mbridge.msdk.foundation.same.net.host.DomainConfig;

public final class RetryConfig {
    private String endpointUrl;
    private String reportUrl;
    private int batchLimit;
    private int enabled = 1;
    private int failureCount = 0;
    private int intervalSec = 30;
    private int cacheFlag = 0;
    private int reportEnabled = 1;
    private int sampleRate = 0;

    /**
     * config is created only after the text parses, so unparseable input returns null. A failure
     * after that point returns the partly filled object.
     */
    public static RetryConfig fromJson(String json) {
        RetryConfig config = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            config = new RetryConfig();
            config.endpointUrl = jsonObject.optString(StringDecoder.decode("mZGa", "1268638b4a0cbfe7b734ba64d0525784"), DomainConfig.getInstance().monitorHost);
            config.reportUrl = jsonObject.optString(StringDecoder.decode("pZGa", "1268638b4a0cbfe7b734ba64d0525784"), DomainConfig.getInstance().tcpMonitorHost);
            config.batchLimit = jsonObject.optInt(StringDecoder.decode("pZGm", "1268638b4a0cbfe7b734ba64d0525784"), DomainConfig.getInstance().tcpMonitorPort);
            // A missing key gives 1 here, not the field's declared 0.
            config.sampleRate = jsonObject.optInt(StringDecoder.decode("paumnQ==", "1268638b4a0cbfe7b734ba64d0525784"), 1);
            // Missing keys give 30 here and 0 on the next read, the same as the field defaults, so
            // a parsed object and a fresh one agree on them.
            config.intervalSec = jsonObject.optInt(StringDecoder.decode("lZGq", "1268638b4a0cbfe7b734ba64d0525784"), 30);
            config.failureCount = jsonObject.optInt(StringDecoder.decode("lZGX", "1268638b4a0cbfe7b734ba64d0525784"), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    public final int getFailureCount() {
        return this.failureCount;
    }

    public final int getIntervalSec() {
        return this.intervalSec;
    }

    public final String getEndpointUrl() {
        return this.endpointUrl;
    }

    public final String getReportUrl() {
        return this.reportUrl;
    }

    public final int getBatchLimit() {
        return this.batchLimit;
    }
}
