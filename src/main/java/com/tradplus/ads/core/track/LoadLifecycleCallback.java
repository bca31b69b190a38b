package com.tradplus.ads.core.track;

import com.tradplus.ads.core.cache.AdCache;

/** Receives the events of one ad unit's load and show. */
public class LoadLifecycleCallback {
    public void showAdEnd(AdCache adCache, String adUnitId, String error, String code) {
    }
}
