package com.ironsource;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;

/** Stand-in for the ironSource SDK's queued bidder-token request. */
public class x1 {
    public final int instanceType;
    public final String instanceName;
    public final AdData adData;
    public final z1_2 adapter;
    public final q1 manager;
    public final NetworkSettings settings;

    public x1(int instanceType, String instanceName, AdData adData, z1_2 adapter, q1 manager, NetworkSettings settings) {
        this.instanceType = instanceType;
        this.instanceName = instanceName;
        this.adData = adData;
        this.adapter = adapter;
        this.manager = manager;
        this.settings = settings;
    }
}
