package com.anythink.basead.mixad.render;

import com.anythink.core.api.BaseAd;
import com.anythink.core.common.nativead.render.RenderListener;

/** Event listener set on the network ad of a mediated splash: the render listener it reports to. */
class SplashNativeEventListener implements BaseAd.NativeEventListener {
    protected final MixNativeAdRenderer renderer;
    protected final RenderListener listener;

    SplashNativeEventListener(MixNativeAdRenderer renderer, RenderListener listener) {
        this.renderer = renderer;
        this.listener = listener;
    }
}
