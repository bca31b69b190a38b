package com.anythink.basead.display;

import android.content.Context;

import com.anythink.basead.ad.AdShowListener;
import com.anythink.core.common.cache.LoadedAd;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.VideoOffer;

import java.util.Map;

/** An own ad shown in the app's container: loads its offer through the express loader, shows it once. */
public abstract class BaseAdAdapter {
    public Context context;
    public AdShowListener adListener;
    public AdCacheInfo cacheInfo;
    public VideoOffer offer;
    public LoadedAd loadedAd;
    private Map<String, Object> extraInfoMap;
    private boolean closed;

    public BaseAdAdapter(Context context, AdShowListener adShowListener, AdCacheInfo adCacheInfo) {
        this.context = context.getApplicationContext();
        this.adListener = adShowListener;
        this.cacheInfo = adCacheInfo;
    }

    public final void setExtraInfoMap(Map<String, Object> map) {
        this.extraInfoMap = map;
    }

    /** An offer is loaded and the ad was not shown and closed yet. */
    public final boolean isReadyToShow() {
        return offer != null && cacheInfo != null && !closed;
    }

    /** The shown ad was closed: it cannot be shown again. */
    public final void notifyClosed() {
        closed = true;
    }

    public abstract void destroy();
}
