package com.anythink.core.common.config2;

import org.json.JSONObject;

/** One tracking event: its type and the offer it is about. */
public class AdRequestWrapper {
    public final int type;
    public final AdBaseItem item;

    public AdRequestWrapper(int type, AdBaseItem item) {
        this.type = type;
        this.item = item;
    }

    /** The event as it is reported. */
    public JSONObject toJson() {
        return item.buildJson(type);
    }

    public JSONObject getRequestJson() {
        return toJson();
    }
}
