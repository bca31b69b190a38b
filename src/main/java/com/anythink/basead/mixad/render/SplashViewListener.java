/*
 * Forwards each AdListener event of a mediated splash view to the render listener and does nothing
 * when that listener is null. BannerViewListener reuses it unchanged for banners.
 */
package com.anythink.basead.mixad.render;

import com.anythink.basead.ad.AdEvent;
import com.anythink.basead.ad.AdListener;
import com.anythink.basead.model.StringPair;
import com.anythink.core.common.nativead.render.RenderListener;

/** Hands the events of a mediated splash view to the app's render listener. */
class SplashViewListener implements AdListener {
    protected final MixNativeAdRenderer renderer;
    protected final RenderListener listener;

    SplashViewListener(MixNativeAdRenderer renderer, RenderListener listener) {
        this.renderer = renderer;
        this.listener = listener;
    }

    /**
     * The event's detail is dropped; only the fact of the show is passed on.
     */
    @Override
    public void onAdShow(AdEvent adEvent) {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onAdClick(AdEvent adEvent) {
        if (listener != null) {
            // The click goes on without any click detail.
            listener.onAdClick(null);
        }
    }

    @Override
    public void onAdClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public void onShowFailed(StringPair error) {
        if (listener != null) {
            // A null error becomes two empty strings; otherwise its first and second parts are
            // passed in that order.
            listener.onShowFailed(error == null ? "" : error.getFirst(), error == null ? "" : error.getSecond());
        }
    }

    @Override
    public void onDeeplinkCallback(boolean success) {
        if (listener != null) {
            listener.onDeeplinkCallback(success);
        }
    }
}
