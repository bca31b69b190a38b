package com.facebook.internal;

import org.json.JSONObject;

/** Stand-in for the measurement SDK's settings of one app, as fetched from its server. */
public final class p {
    /** Message about an SDK update that the server asks to show once. */
    public final String j;
    public final boolean restrictDataProcessing;
    /** Settings of the conversions gateway (host, dataset, access key), when the app has one. */
    public final JSONObject gateway;

    public p(JSONObject json) {
        this.j = json.optString("sdk_update_message", null);
        this.restrictDataProcessing = json.optBoolean("restrict_data_processing", false);
        this.gateway = json.optJSONObject("gateway");
    }
}
