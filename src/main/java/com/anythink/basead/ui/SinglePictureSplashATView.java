/*
 * Splash whose only content is the offer's image, with no title or description; the countdown and
 * skip button still come from BaseSplashATView.
 */
package com.anythink.basead.ui;

import android.content.Context;

import com.anythink.basead.ad.AdListener;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdOffer;

/** A splash that is the offer's picture alone. */
public class SinglePictureSplashATView extends BaseSdkSplashATView {
    public SinglePictureSplashATView(Context context, AdCacheInfo cacheInfo, AdOffer<?> offer, AdListener listener) {
        super(context, cacheInfo, offer, listener);
    }

    @Override
    protected void buildContent(Context context) {
        // With no offer, only the gray placeholder is shown.
        addImage(context, offer == null ? null : offer.getImageUrl());
    }
}
