package com.ironsource;

import java.io.File;

import org.json.JSONObject;

/** Stand-in for the ironSource SDK's file of the controller's cache: a File that describes itself as JSON. */
public class q6 extends File {
    public q6(String parent, String name) {
        super(parent, name);
    }

    public JSONObject a() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", getName());
            json.put("path", getParent());
            json.put("size", length());
        } catch (Exception ignored) {
        }
        return json;
    }
}
