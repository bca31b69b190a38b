package com.anythink.core.common.config2;

import org.json.JSONObject;

/** A record that is reported as JSON. */
public abstract class BaseJsonInfo {
    public abstract JSONObject toJson();
}
