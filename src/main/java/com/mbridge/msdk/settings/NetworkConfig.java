/*
 * Reads a network configuration from a JSON string. Missing host and port keys fall back to values
 * held by the DomainConfig singleton. fromJson is the only code that sets the fields, which are
 * then read through getters.
 */
package com.mbridge.msdk.settings;

import codec.StringDecoder;

import com.mbridge.msdk.foundation.same.net.host.DomainConfig;

import org.json.JSONObject;

public final class NetworkConfig {
    private String hostUrl;
    private String fallbackUrl;
    private int maxRetries;
    private int priority;
    /**
     * A full parse overwrites every field, so these defaults show only on an object that fromJson
     * failed to finish.
     */
    private int retryCount = 1;
    private int batchSize = 0;
    private int intervalSec = 0;
    private int maxCount = 0;

    /**
     * config is created only after the text parses, so unparseable input returns null. A failure
     * after that point returns the object with the fields set so far.
     */
    public static NetworkConfig fromJson(String json) {
        NetworkConfig config = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            config = new NetworkConfig();
            // Missing keys here and in the next two reads fall back to DomainConfig's revenueHost,
            // tcpRevenueHost and tcpRevenuePort.
            config.hostUrl = jsonObject.optString(StringDecoder.decode("", ""), DomainConfig.getInstance().revenueHost);
            config.fallbackUrl = jsonObject.optString(StringDecoder.decode("", ""), DomainConfig.getInstance().tcpRevenueHost);
            config.maxRetries = jsonObject.optInt(StringDecoder.decode("", ""), DomainConfig.getInstance().tcpRevenuePort);
            config.priority = jsonObject.optInt(StringDecoder.decode("", ""), 0);
            // Values below 1 are raised to 1, e.g. 0 or -3 become 1 while 4 stays 4; a missing key
            // also gives 1.
            int retryCount = jsonObject.optInt(StringDecoder.decode("", ""), 1);
            config.retryCount = retryCount >= 1 ? retryCount : 1;
            config.intervalSec = jsonObject.optInt(StringDecoder.decode("", ""), 0);
            config.batchSize = jsonObject.optInt(StringDecoder.decode("", ""), 0);
            config.maxCount = jsonObject.optInt(StringDecoder.decode("", ""), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final int getBatchSize() {
        return batchSize;
    }

    public final int getIntervalSec() {
        return intervalSec;
    }

    public final int getMaxCount() {
        return maxCount;
    }

    public final String getHostUrl() {
        return hostUrl;
    }

    public final String getFallbackUrl() {
        return fallbackUrl;
    }

    public final int getMaxRetries() {
        return maxRetries;
    }

    public final int getPriority() {
        return priority;
    }
}
