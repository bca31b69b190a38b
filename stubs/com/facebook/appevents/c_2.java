package com.facebook.appevents;

import android.os.Bundle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the measurement SDK's app event: a name, its parameters and when it happened. */
public final class c_2 implements Serializable {
    public final String name;
    public final String parameters;
    public final long time;

    public c_2(String name, Bundle params) {
        this.name = name;
        JSONObject json = new JSONObject();
        if (params != null) {
            for (String key : params.keySet()) {
                try {
                    json.put(key, String.valueOf(params.get(key)));
                } catch (JSONException ignored) {
                    // Keys are never null here.
                }
            }
        }
        this.parameters = json.toString();
        this.time = System.currentTimeMillis();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("_eventName", name);
            json.put("_logTime", time / 1000);
            JSONObject params = new JSONObject(parameters);
            for (java.util.Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                json.put(key, params.get(key));
            }
        } catch (JSONException ignored) {
            // The parameters were written by this class.
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
