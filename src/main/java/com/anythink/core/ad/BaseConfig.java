package com.anythink.core.ad;

import org.json.JSONObject;

/** A configuration that a later server answer can refresh in place. */
public abstract class BaseConfig {
    private JSONObject update;
    private String updateKey;
    private long updateTime;

    /** Takes the newer answer {@code json} received under {@code key}. */
    public synchronized void update(JSONObject json, String key) {
        this.update = json;
        this.updateKey = key;
        this.updateTime = System.currentTimeMillis();
    }
}
