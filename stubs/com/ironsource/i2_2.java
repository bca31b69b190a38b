package com.ironsource;

import android.content.Context;

import org.json.JSONObject;

/** Stand-in for the ironSource SDK's receiver of events (ready, error, impression) of one config. */
public abstract class i2_2 {
    public final Context context;
    public final JSONObject config;

    public i2_2(Context context, JSONObject config) {
        this.context = context;
        this.config = config;
    }

    public abstract void a();

    public abstract void b(String error, JSONObject data);

    public abstract void a(String adId, JSONObject impressionData);
}
