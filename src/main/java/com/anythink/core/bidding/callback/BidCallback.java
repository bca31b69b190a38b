package com.anythink.core.bidding.callback;

import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.common.config2.AdCandidate;

import java.util.List;

/** Told when a bid request goes out to an ad source and when sources finished bidding. */
public interface BidCallback {
    void onRequest(AdCandidate source, ATBaseAdAdapter adapter);

    void onResult(List<AdCandidate> success, List<AdCandidate> failed);
}
