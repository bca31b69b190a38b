/*
 * Splash view for an ad that a third-party network delivered: the context, cache info, offer and
 * listener go straight to the base splash view, and the tag and network ad object are kept
 * unchanged for subclasses to read.
 */
package com.anythink.basead.ui;

import android.content.Context;

import com.anythink.basead.ad.AdListener;
import com.anythink.core.api.BaseAd;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdOffer;

/** A splash of an ad another network delivered for an own placement. */
public class ThirdPartySplashATView extends BaseSplashATView {
    protected final String tag;
    protected final BaseAd baseAd;

    public ThirdPartySplashATView(Context context, AdCacheInfo cacheInfo, AdOffer<?> offer, AdListener listener,
                                  String tag, BaseAd baseAd) {
        super(context, cacheInfo, offer, listener);
        this.tag = tag;
        this.baseAd = baseAd;
    }
}
