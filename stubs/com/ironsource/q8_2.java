package com.ironsource;

import org.json.JSONObject;

/** Stand-in for the ironSource SDK's controller command: its name, data and the id to answer under. */
public class q8_2 {
    public final JSONObject params;

    public q8_2(JSONObject params) {
        this.params = params;
    }

    public String b() {
        return params.optString("functionName");
    }

    public JSONObject c() {
        JSONObject data = params.optJSONObject("functionParams");
        return data == null ? new JSONObject() : data;
    }

    /** A fresh answer carrying the command's id. */
    public JSONObject e() throws Exception {
        return new JSONObject().put("id", params.optString("id"));
    }
}
