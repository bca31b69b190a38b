/*
 * Keeps a UMP test device id and a JSON object of extra parameters, which fillRequestParam copies
 * key by key into a request JSON.
 */
package com.anythink.core.api;

import org.json.JSONObject;

/** Test-device settings: the UMP test device id and extra request parameters. */
public class ATDebuggerConfig {
    private final String umpTestDeviceId;
    private final JSONObject requestParams;

    public ATDebuggerConfig(String umpTestDeviceId, JSONObject requestParams) {
        this.umpTestDeviceId = umpTestDeviceId;
        this.requestParams = requestParams;
    }

    public String getUMPTestDeviceId() {
        return umpTestDeviceId;
    }

    /**
     * Does nothing if either object is null. Copied keys overwrite same-named ones, so {"a":1}
     * merged into {"a":0,"b":2} gives {"a":1,"b":2}.
     */
    public void fillRequestParam(JSONObject json) {
        if (json == null || requestParams == null) {
            return;
        }
        try {
            java.util.Iterator<String> keys = requestParams.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                json.put(key, requestParams.opt(key));
            }
        } catch (Exception e) {
        }
    }
}
