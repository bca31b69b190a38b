/*
 * Banner laid out in a row with the offer's icon and its name at 16sp, without the image or the
 * description.
 */
package com.anythink.basead.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.anythink.basead.ad.AdListener;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdOffer;

/** A banner drawn by the SDK: icon and title side by side. */
public class SdkBannerATView extends BaseBannerATView {
    public SdkBannerATView(Context context, AdCacheInfo cacheInfo, AdOffer<?> offer, AdListener listener) {
        super(context, cacheInfo, offer, listener);
    }

    @Override
    protected void buildContent(Context context) {
        // The orientation is switched before anything is added, overriding the vertical layout set
        // by the base constructor.
        content.setOrientation(LinearLayout.HORIZONTAL);
        addImage(context, offer == null ? null : offer.getIconUrl());
        if (offer != null) {
            addText(context, offer.getName(), 16);
        }
    }
}
