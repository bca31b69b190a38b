package com.ironsource;

import com.ironsource.mediationsdk.model.NetworkSettings;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for the ironSource SDK's filter of the instances an init request allows. */
public class dc_2 {
    public final Set<String> excluded = new HashSet<>();

    public boolean a(NetworkSettings settings, String adUnit) {
        return !excluded.contains(settings.getProviderInstanceName());
    }
}
