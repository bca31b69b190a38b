package com.tradplus.ads.core.track;

import com.tradplus.ads.common.util.LogUtil;
import com.tradplus.ads.core.cache.AdCache;

/** Receives the events of one ad unit's load and show. */
public class LoadLifecycleCallback {
    public final String adUnitId;
    public final String requestId;

    public LoadLifecycleCallback(String adUnitId, String requestId) {
        this.adUnitId = adUnitId;
        this.requestId = requestId;
    }

    public void showAdEnd(AdCache adCache, String adUnitId, String error, String code) {
    }

    /** A reload of the ad unit was asked for; the event says whether it ran. */
    public void reloadEvent(String event) {
        LogUtil.ownShow(adUnitId + " " + event);
    }
}
