package com.ironsource;

import org.json.JSONObject;

/** Stand-in for the ironSource SDK's auction item: an instance and its bidder data. */
public class a4_2 {
    public final String instanceName;
    public final JSONObject data;

    public a4_2(String instanceName, JSONObject data) {
        this.instanceName = instanceName;
        this.data = data;
    }

    public String a() { return instanceName; }
    public JSONObject b() { return data; }
}
