package com.anythink.core.basead.adx.api;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Which placements or ad sources the app runs in ADX mode (bids through the own exchange). */
public final class ATAdxSetting {
    private static final ATAdxSetting INSTANCE = new ATAdxSetting();
    private final Set<String> adxIds = ConcurrentHashMap.newKeySet();

    private ATAdxSetting() {
    }

    public static ATAdxSetting getInstance() {
        return INSTANCE;
    }

    public boolean isAdxNetworkMode(String id) {
        return id != null && adxIds.contains(id);
    }

    public boolean isAdxNetworkMode(int networkFirmId) {
        return isAdxNetworkMode(String.valueOf(networkFirmId));
    }
}
