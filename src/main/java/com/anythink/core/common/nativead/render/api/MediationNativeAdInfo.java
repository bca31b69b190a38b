package com.anythink.core.common.nativead.render.api;

import com.anythink.core.api.ATNativeAdCustomRender;
import com.anythink.core.api.ATNativeAdInfo;
import com.anythink.core.api.BaseAd;
import com.anythink.core.common.config2.AdCacheItem;

/** A mediated native ad: the cached network ad, the app's custom render and the helpers of its display. */
public class MediationNativeAdInfo implements ATNativeAdInfo {
    private final AdCacheItem cacheItem;
    private ATNativeAdCustomRender customRender;
    private ATNativeAdInfo.AdPrepareInfo prepareInfo;
    private Object shakeAdHandler;

    public MediationNativeAdInfo(AdCacheItem cacheItem) {
        this.cacheItem = cacheItem;
    }

    public final AdCacheItem getCacheItem() {
        return cacheItem;
    }

    public final BaseAd getBaseAd() {
        return cacheItem == null ? null : AdCacheItem.getBaseAdOf(cacheItem);
    }

    public final ATNativeAdCustomRender getCustomRender() {
        return customRender;
    }

    public final void setCustomRender(ATNativeAdCustomRender customRender) {
        this.customRender = customRender;
    }

    public final ATNativeAdInfo.AdPrepareInfo getPrepareInfo() {
        return prepareInfo;
    }

    /** The handler that turns shakes into clicks while the ad is shown. */
    public final void setShakeAdHandler(Object shakeAdHandler) {
        this.shakeAdHandler = shakeAdHandler;
    }
}
