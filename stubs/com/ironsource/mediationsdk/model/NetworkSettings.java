package com.ironsource.mediationsdk.model;

/** Stand-in for the ironSource SDK's settings of one network instance. */
public class NetworkSettings {
    public final String providerName;
    public final String providerInstanceName;
    public boolean bidder;
    public int maxAdsPerSession = 99;
    public int instanceType = 1;

    public NetworkSettings(String providerName, String providerInstanceName) {
        this.providerName = providerName;
        this.providerInstanceName = providerInstanceName;
    }

    public String getProviderName() { return providerName; }
    public String getProviderInstanceName() { return providerInstanceName; }
    public int getMaxAdsPerSession(String adUnit) { return maxAdsPerSession; }
    public boolean isBidder(String adUnit) { return bidder; }
    public int getInstanceType(String adUnit) { return instanceType; }
}
