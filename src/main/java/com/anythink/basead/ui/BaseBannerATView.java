/*
 * Banner variant of the own-offer view: it keeps BaseATView's layout, show and click handling
 * unchanged, and the banner subclasses derive from it.
 */
package com.anythink.basead.ui;

import android.content.Context;

import com.anythink.basead.ad.AdListener;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdOffer;

/** A banner of an own offer. */
public class BaseBannerATView extends BaseATView {
    public BaseBannerATView(Context context, AdCacheInfo cacheInfo, AdOffer<?> offer, AdListener listener) {
        super(context, cacheInfo, offer, listener);
    }
}
