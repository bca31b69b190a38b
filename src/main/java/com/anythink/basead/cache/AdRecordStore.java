package com.anythink.basead.cache;

import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdOffer;

import java.util.concurrent.ConcurrentHashMap;

/** Which offer each placement request loaded (placement id + request id to offer name). */
public final class AdRecordStore {
    private static final ConcurrentHashMap<String, String> RECORDS = new ConcurrentHashMap<>();

    private AdRecordStore() {
    }

    public static void record(AdCacheInfo cacheInfo, AdOffer offer) {
        if (cacheInfo != null && offer != null && offer.getName() != null) {
            RECORDS.put(cacheInfo.placementId + cacheInfo.requestId, offer.getName());
        }
    }
}
