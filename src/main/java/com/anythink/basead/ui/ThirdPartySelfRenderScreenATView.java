/*
 * Replaces the full-screen view's own content with a view the app rendered itself, and passes the
 * base view's ad events on to a render listener. The constructor stores the app's view and then
 * calls init to swap it in. setMixNativeAdEventListener turns the base class's AdListener
 * callbacks into RenderListener calls, adding the app's view to clicks and splitting show errors
 * into two strings.
 */
package com.anythink.basead.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.basead.ad.AdEvent;
import com.anythink.basead.ad.AdListener;
import com.anythink.basead.model.StringPair;
import com.anythink.core.api.ATNativeAdInfo;
import com.anythink.core.api.BaseAd;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.nativead.render.RenderListener;

/** Shows the view the app rendered itself for a mediated ad, and hands its events to the render listener. */
public class ThirdPartySelfRenderScreenATView extends ThirdPartyFullScreenATView {
    private final View customView;
    private final ATNativeAdInfo.AdPrepareInfo prepareInfo;
    private RenderListener renderListener;

    public ThirdPartySelfRenderScreenATView(Context context, AdCacheInfo cacheInfo, AdOffer<?> offer, String tag,
                                            int networkFirmId, int position, BaseAd baseAd, View customView,
                                            ATNativeAdInfo.AdPrepareInfo prepareInfo) {
        // No shake callback is passed on, so this view never takes the parent's shake handling.
        super(context, cacheInfo, offer, tag, networkFirmId, position, baseAd, null);
        this.customView = customView;
        this.prepareInfo = prepareInfo;
        // init reads customView, so it can only run after the final fields above are assigned.
        init();
    }

    public final void setMixNativeAdEventListener(RenderListener listener) {
        this.renderListener = listener;
        // A null listener also clears the base view's listener; otherwise each base event is
        // forwarded through the adapter below.
        setAdListener(listener == null ? null : new AdListener() {
            @Override
            public void onAdShow(AdEvent adEvent) {
                renderListener.onAdShow();
            }

            @Override
            public void onAdClick(AdEvent adEvent) {
                // The click is reported with the app's own view rather than the event, so the
                // listener learns which view was tapped.
                renderListener.onAdClick(customView);
            }

            @Override
            public void onAdClosed() {
                renderListener.onAdClosed();
            }

            @Override
            public void onShowFailed(StringPair error) {
                // The error pair is split into its first and second strings, the two arguments
                // RenderListener.onShowFailed takes.
                renderListener.onShowFailed(error.getFirst(), error.getSecond());
            }

            @Override
            public void onDeeplinkCallback(boolean success) {
                renderListener.onDeeplinkCallback(success);
            }
        });
    }

    /** Puts the app's view in place of the SDK's own content. */
    public final void init() {
        // Without a view nothing is swapped in, and once the view is already this view's child a
        // second init does nothing.
        if (customView == null || customView.getParent() == this) {
            return;
        }
        // An Android view can have only one parent, so it is detached from any earlier one before
        // addView, which would otherwise throw.
        if (customView.getParent() instanceof ViewGroup) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        // The SDK's content is removed and the app's view fills the whole frame in its place.
        removeView(content);
        addView(customView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
