/*
 * UnitRequest calls onRequestStart and onAdAccepted once it has an adapter. After that it calls at
 * most one of onAdsReady or onAdError, and it passes its key as the tag.
 */
package com.anythink.core.common.loader;

import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.BaseAd;
import com.anythink.core.common.config2.AdCacheItem;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.OfferInfo;

/** Told by a {@link UnitRequest} how the load of its ad source goes. */
public interface StoreListener {
    void onRequestStart(OfferInfo offerInfo);

    void onAdAccepted(OfferInfo offerInfo, ATBaseAdAdapter adapter);

    void onAdapterEvent(ATBaseAdAdapter adapter, String key);

    void onPlacementError(String tag, String errorMsg);

    void onCandidateReady(String tag, ATBaseAdAdapter adapter, AdCandidate candidate, AdCacheItem lineItem);

    void onAdsReady(String tag, ATBaseAdAdapter adapter, BaseAd... result);

    /**
     * Also called with a null adapter when no adapter could be made for the source. In that case
     * onRequestStart never ran.
     */
    void onAdError(String tag, ATBaseAdAdapter adapter, ErrorResult errorResult);
}
