/*
 * Builds the view of a loaded own native ad on the SDK base view, which is given the offer and
 * cache info. When the loaded ad can hand over an express container view, the base view's content
 * child is taken out and that express view fills the whole view instead.
 */
package com.anythink.basead.display;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.basead.ui.BaseATView;
import com.anythink.core.common.cache.LoadedAd;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.VideoOffer;
import com.anythink.expressad.advanced.nativead.NativeAdvancedVisibilityListener;

/**
 * A loaded own native ad as a view: the express native ad's view when one was built, else the offer
 * drawn by the SDK.
 */
public final class NativeAdView extends BaseATView {
    private final LoadedAd loadedAd;
    private final boolean cacheable;

    public NativeAdView(Context context, VideoOffer offer, AdCacheInfo cacheInfo, LoadedAd loadedAd, boolean cacheable) {
        super(context, cacheInfo, offer, null);
        this.loadedAd = loadedAd;
        this.cacheable = cacheable;
        if (loadedAd instanceof NativeAdvancedVisibilityListener) {
            View express = ((NativeAdvancedVisibilityListener) loadedAd).getContainerView();
            if (express != null) {
                // A view can have only one parent, so the express view is detached from any
                // earlier container first; otherwise addView would throw.
                if (express.getParent() instanceof ViewGroup) {
                    ((ViewGroup) express.getParent()).removeView(express);
                }
                removeView(content);
                addView(express, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }
}
