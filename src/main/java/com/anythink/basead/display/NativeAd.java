/*
 * Loads a native ad through BaseAd and gives the caller a NativeAdView built from the loaded
 * offer, config and ad source. loadAd adapts a NativeAdListener to AdLoadCallback and ignores the
 * data-loaded stage.
 */
package com.anythink.basead.display;

import android.content.Context;

import com.anythink.basead.ad.AdLoadCallback;
import com.anythink.basead.ad.NativeAdListener;
import com.anythink.basead.model.StringPair;
import com.anythink.core.common.config2.AdCacheInfo;

public final class NativeAd extends BaseAd {

    /**
     * Passed unchanged to every NativeAdView built by getNativeAd.
     */
    public boolean cacheable;

    public NativeAd(Context context, Params params, AdCacheInfo adCacheInfo,
                    boolean cacheable) {
        super(context, params, adCacheInfo);
        this.cacheable = cacheable;
    }

    public final void loadAd(final NativeAdListener listener) {
        super.loadAd(new AdLoadCallback() {
            @Override
            public final void onAdCacheLoaded() {
                // A view is built on each cache-loaded event, even when no listener is set.
                NativeAdView c_Nat = getNativeAd();
                if (listener != null) {
                    listener.onNativeAdLoaded(c_Nat);
                }
            }

            @Override
            public final void onAdDataLoaded() {

            }

            @Override
            public final void onAdLoadFailed(StringPair adE) {
                if (listener != null) {
                    listener.onNativeAdLoadError(adE);
                }
            }
        });
    }

    public final NativeAdView getNativeAd() {
        // Returns a new view on every call, using whatever offer and adSource hold at that moment.
        return new NativeAdView(context, offer, adConfig,
                adSource, cacheable);
    }

}
