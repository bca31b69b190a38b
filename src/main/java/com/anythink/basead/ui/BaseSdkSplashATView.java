package com.anythink.basead.ui;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.basead.ad.AdListener;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdConfig;
import com.anythink.core.common.config2.AdOffer;

/** A splash the SDK draws from the offer's creative (not MRAID). */
public class BaseSdkSplashATView extends BaseSplashATView {
    public BaseSdkSplashATView(Context context, AdCacheInfo cacheInfo, AdOffer<?> offer, AdListener listener) {
        super(context, cacheInfo, offer, listener);
    }

    /** The offer brings a picture and nothing to assemble around it (no icon, no description). */
    public static boolean isSinglePicture(AdOffer<?> offer, AdConfig config) {
        return offer != null && !TextUtils.isEmpty(offer.getImageUrl())
                && TextUtils.isEmpty(offer.getIconUrl()) && TextUtils.isEmpty(offer.getDescription());
    }
}
