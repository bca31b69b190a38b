/*
 * Banner whose content is only the offer's MRAID page: buildContent replaces the default image and
 * texts with a web view from MraidContent.
 */
package com.anythink.basead.ui;

import android.content.Context;

import com.anythink.basead.ad.AdListener;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdOffer;

/** A banner showing the offer's MRAID page. */
public class MraidBannerATView extends BaseBannerATView {
    public MraidBannerATView(Context context, AdCacheInfo cacheInfo, AdOffer<?> offer, AdListener listener) {
        super(context, cacheInfo, offer, listener);
    }

    @Override
    protected void buildContent(Context context) {
        MraidContent.add(context, content, cacheInfo, offer);
    }
}
