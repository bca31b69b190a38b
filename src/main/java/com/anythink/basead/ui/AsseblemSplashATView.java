/*
 * Builds a splash from the default picture, title and description, with the offer's icon added
 * below them.
 */
package com.anythink.basead.ui;

import android.content.Context;

import com.anythink.basead.ad.AdListener;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdOffer;

/** A splash assembled from the offer's picture, icon, title and description. */
public class AsseblemSplashATView extends BaseSdkSplashATView {
    public AsseblemSplashATView(Context context, AdCacheInfo cacheInfo, AdOffer<?> offer, AdListener listener) {
        super(context, cacheInfo, offer, listener);
    }

    @Override
    protected void buildContent(Context context) {
        // offer and content are set by BaseATView's constructor before it calls buildContent, so
        // they are already usable here.
        super.buildContent(context);
        if (offer != null && offer.getIconUrl() != null) {
            addImage(context, offer.getIconUrl());
        }
    }
}
