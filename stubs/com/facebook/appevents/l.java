package com.facebook.appevents;

import com.facebook.internal.p;
import com.facebook.internal.q;

import org.json.JSONObject;

import mapping.GatewayState;
import sdk.SdkCore;

/** Stand-in for the listener that sets the conversions gateway up from the app's fetched settings. */
public final class l implements q.b_2 {
    @Override
    public void onSuccess() {
        p settings = q.u_2.get(SdkCore.getApplicationId());
        JSONObject gateway = settings == null ? null : settings.gateway;
        if (gateway != null) {
            GatewayState.configure(gateway.optString("host"), gateway.optString("dataset_id"), gateway.optString("access_key"));
        }
    }
}
