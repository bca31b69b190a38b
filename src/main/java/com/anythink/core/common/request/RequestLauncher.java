/*
 * Single hook that receives the start and end times, adapter and offer of one finished ad-source
 * request.
 */
package com.anythink.core.common.request;

import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.common.config2.OfferInfo;

/** Reports one finished ad-source request. */
public interface RequestLauncher {
    void reportRequest(long startTime, long endTime, ATBaseAdAdapter adapter, OfferInfo offerInfo);
}
