package com.anythink.basead.mixad.render;

import com.anythink.basead.ui.ThirdPartyBannerATView;
import com.anythink.core.common.nativead.render.RenderListener;

/** Event listener set on the network ad of a mediated banner, with the banner view it belongs to. */
final class BannerNativeEventListener extends SplashNativeEventListener {
    final ThirdPartyBannerATView bannerView;

    BannerNativeEventListener(MixNativeAdRenderer renderer, RenderListener listener, ThirdPartyBannerATView bannerView) {
        super(renderer, listener);
        this.bannerView = bannerView;
    }
}
