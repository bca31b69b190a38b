package com.anythink.basead.mraid;

import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdOffer;

/** The MRAID markup of an offer: the creative content it carries. */
public final class MraidAdCacheMaterialManager {
    private MraidAdCacheMaterialManager() {
    }

    public static String getContentByOffer(AdCacheInfo cacheInfo, AdOffer offer) {
        return offer == null ? null : offer.getContent();
    }
}
