package com.ironsource.mediationsdk.adunit.adapter.utility;

/** Stand-in for the ironSource SDK's data handed to an adapter (instance name and settings). */
public class AdData {
    public final String instanceName;

    public AdData(String instanceName) {
        this.instanceName = instanceName;
    }
}
