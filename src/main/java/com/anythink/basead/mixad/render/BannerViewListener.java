package com.anythink.basead.mixad.render;

import com.anythink.core.common.nativead.render.RenderListener;

/** Hands the events of a mediated banner view to the app's render listener. */
final class BannerViewListener extends SplashViewListener {
    BannerViewListener(MixNativeAdRenderer renderer, RenderListener listener) {
        super(renderer, listener);
    }
}
