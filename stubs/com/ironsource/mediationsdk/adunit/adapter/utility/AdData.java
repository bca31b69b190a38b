package com.ironsource.mediationsdk.adunit.adapter.utility;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the ironSource SDK's data handed to an adapter (instance name and settings). */
public class AdData {
    public final String instanceName;
    public final Map<String, Object> configuration = new HashMap<>();

    public AdData(String instanceName) {
        this.instanceName = instanceName;
    }
}
