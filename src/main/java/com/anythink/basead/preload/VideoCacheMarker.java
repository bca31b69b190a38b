package com.anythink.basead.preload;

import com.anythink.core.common.config2.AdConfig;
import com.anythink.core.common.config2.AdOffer;

/** Marks an offer's video ready once enough of it is downloaded to start playing. */
final class VideoCacheMarker {
    private VideoCacheMarker() {
    }

    static void mark(AdOffer offer, AdConfig config) {
        if (offer != null && offer.hasNetworkName()) {
            ResourceCacheState.markVideoReady(offer.getNetworkName());
        }
    }
}
