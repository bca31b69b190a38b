package com.ironsource;

/** Stand-in for the ironSource SDK's capping key of an instance. */
public class qb_2 {
    public final String instanceName;
    public final int maxAdsPerSession;

    public qb_2(String instanceName, int maxAdsPerSession) {
        this.instanceName = instanceName;
        this.maxAdsPerSession = maxAdsPerSession;
    }
}
