/*
 * Banner that also owns another network's BaseAd and destroys it together with the view.
 */
package com.anythink.basead.ui;

import android.content.Context;

import com.anythink.basead.ad.AdListener;
import com.anythink.core.api.BaseAd;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdOffer;

/** A banner of an ad another network delivered for an own placement. */
public class ThirdPartyBannerATView extends BaseBannerATView {
    protected final BaseAd baseAd;

    public ThirdPartyBannerATView(Context context, BaseAd baseAd, AdCacheInfo cacheInfo, AdOffer<?> offer,
                                  AdListener listener) {
        super(context, cacheInfo, offer, listener);
        this.baseAd = baseAd;
    }

    @Override
    public void destroy() {
        // The view's own click handler, listener and children are released first, then the network
        // ad.
        super.destroy();
        if (baseAd != null) {
            baseAd.destroy();
        }
    }
}
