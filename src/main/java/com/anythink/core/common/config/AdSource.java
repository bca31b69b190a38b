package com.anythink.core.common.config;

import com.anythink.core.api.AdError;
import com.anythink.core.common.config2.OfferInfo;

/** Follows the single ad sources of a waterfall run. */
public interface AdSource {
    void onOfferStart(OfferInfo offerInfo);

    void onOfferLoaded(OfferInfo offerInfo);

    void onOfferFailed(OfferInfo offerInfo, AdError adError);
}
