package com.anythink.basead.mixad.render;

import com.anythink.core.api.BaseAd;

/** Owns the network ad of a mediated native ad and releases it. */
final class MixNativeAdController {
    private BaseAd baseAd;

    MixNativeAdController(BaseAd baseAd) {
        this.baseAd = baseAd;
    }
}
