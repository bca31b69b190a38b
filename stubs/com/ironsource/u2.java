package com.ironsource;

import org.json.JSONObject;

/** Stand-in for the ironSource SDK's event report: its body (b); d() gives the report settings with the server (g). */
public class u2 {
    private static final u2 SETTINGS = new u2(null);
    public String g = "";
    public final JSONObject b;

    public u2(JSONObject body) {
        this.b = body;
    }

    public static u2 d() {
        return SETTINGS;
    }
}
