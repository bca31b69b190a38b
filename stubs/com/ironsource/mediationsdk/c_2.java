package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseInterface;
import com.ironsource.mediationsdk.model.NetworkSettings;

import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the ironSource SDK's adapter repository: adapters registered by network name. */
public final class c_2 {
    private static final c_2 INSTANCE = new c_2();
    public final ConcurrentHashMap<String, AdapterBaseInterface> adapters = new ConcurrentHashMap<>();

    public static c_2 b() {
        return INSTANCE;
    }

    public AdapterBaseInterface b(NetworkSettings settings, String adUnit, Object sessionInfo) {
        return adapters.get(settings.getProviderName());
    }
}
