/*
 * Builds the ATAdInfo for a loaded ad from whatever parts are available. The overloads first
 * resolve an OfferInfo, taking the BaseAd's detail before the adapter's tracking info. The
 * two-argument create then fills each field, using an empty string, 0 or 0.0 when a part is null.
 */
package com.anythink.core.common.config;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.BaseAd;
import com.anythink.core.common.config2.AdCacheItem;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.device.CommonUtils;

/** Builds the {@link ATAdInfo} the app sees for a loaded ad. */
public final class AdInfoFactory {
    public static ATAdInfo create(BaseAd baseAd, ATBaseAdAdapter adapter) {
        // Uses the ad's detail when present, then the adapter's tracking info, then null.
        OfferInfo offer = baseAd != null && baseAd.getDetail() != null ? baseAd.getDetail()
                : adapter != null ? adapter.getTrackingInfo() : null;
        return create(offer, adapter);
    }

    public static ATAdInfo create(ATBaseAdAdapter adapter) {
        return create(adapter != null ? adapter.getTrackingInfo() : null, adapter);
    }

    public static ATAdInfo create(BaseAd baseAd, AdCacheItem cacheItem) {
        return create(baseAd, cacheItem != null ? cacheItem.getAdapter() : null);
    }

    public static ATAdInfo create(OfferInfo offer, ATBaseAdAdapter adapter) {
        // eCPM order: the adapter's unit group price, then the offer's own eCPM, then 0.0.
        double ecpm = adapter != null && adapter.getUnitGroupInfo() != null
                ? CommonUtils.getPrice(adapter.getUnitGroupInfo()) : offer != null ? offer.getEcpm() : 0.0;
        // The currency is always "USD".
        return new ATAdInfo(offer != null ? offer.getPlacementId() : "",
                offer != null ? offer.getAdSourceId() : "",
                offer != null ? toInt(offer.getNetworkFirmId()) : 0,
                adapter != null ? adapter.getInternalNetworkPlacementId() : "",
                offer != null ? String.valueOf(offer.getAdFormat()) : "", ecpm, "USD");
    }

    /**
     * Example: "12" gives 12; "abc" or null gives 0, since String.valueOf(null) is "null".
     */
    private static int toInt(Object value) {
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
