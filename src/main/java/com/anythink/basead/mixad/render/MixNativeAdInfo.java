/*
 * Holds a mediated native ad of an own placement: the cache item goes to the base class, while the
 * context, placement id and a controller set after construction are kept here.
 */
package com.anythink.basead.mixad.render;

import android.content.Context;

import com.anythink.core.common.config2.AdCacheItem;
import com.anythink.core.common.nativead.render.api.MediationNativeAdInfo;

/** A mediated native ad of an own placement, with its controller. */
final class MixNativeAdInfo extends MediationNativeAdInfo {
    private final Context context;
    private final String placementId;
    private MixNativeAdController adController;

    MixNativeAdInfo(Context context, String placementId, AdCacheItem cacheItem) {
        super(cacheItem);
        this.context = context;
        this.placementId = placementId;
    }

    /**
     * The controller stays null until this is called.
     */
    final void setAdController(MixNativeAdController adController) {
        this.adController = adController;
    }
}
