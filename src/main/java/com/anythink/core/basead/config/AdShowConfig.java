package com.anythink.core.basead.config;

import com.anythink.core.api.IOfferClickHandler;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdOffer;

/** What showing an own-network ad (full screen, native or landing page) needs. */
public class AdShowConfig {
    public AdOffer<?> offer;
    public AdCacheInfo adCacheInfo;
    public AdCacheInfo config;
    /** The loaded ad being shown. */
    public Object loadedAd;
    public String requestId;
    public String requestKey;
    public String key;
    public String tag;
    public String url;
    public String userId;
    public int adFormat;
    public int adType;
    public int type;
    public int orientation;
    public Object extra;
    public IOfferClickHandler clickHandler;
    public boolean mediationViewRendered;
}
