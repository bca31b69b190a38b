/*
 * Wraps a loaded banner ad so a caller can get a View for it and tear it down later. getView
 * returns a template banner ad source directly, after attaching the shared bannerListener.
 * Otherwise it builds one banner view from the offer, choosing an MRAID or SDK view, and keeps it
 * for later calls. The listener passes show and close events on to adListener and posts clicks to
 * handleTemplateClick through TaskScheduler. destroy releases whichever view was in use and clears
 * adSource and adListener, but leaves bannerView set.
 */
package com.anythink.basead.display;

import android.content.Context;
import android.view.View;

import com.anythink.basead.ad.AdEvent;
import com.anythink.basead.ad.AdListener;
import com.anythink.basead.ui.BaseBannerATView;
import com.anythink.basead.ui.MraidBannerATView;
import com.anythink.basead.ui.SdkBannerATView;
import com.anythink.core.common.cache.LoadedAd;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.expressad.foundation.entity.ClickInfo;
import com.anythink.expressad.out.TemplateBannerListener;
import com.anythink.expressad.out.TemplateBannerView;

public final class BannerAd extends BaseAd {


    /**
     * getView builds this only while it is null, so repeated calls reuse one view. It stays null
     * while the ad is not ready, and on the template path.
     */
    public BaseBannerATView bannerView;

    private final String tag = "";
    /**
     * One listener instance, attached by getView to a template banner source. Callbacks with empty
     * bodies are ignored on purpose.
     */
    private TemplateBannerListener bannerListener = new TemplateBannerListener() {
        @Override
        public final void onAdLoaded() {

        }

        @Override
        public final void onAdClicked(final ClickInfo clickInfo) {
            // Click handling is posted through TaskScheduler instead of running inline. clickInfo
            // is final so the runnable can capture it.
            TaskScheduler.getInstance().postWithCondition(new Runnable() {
                @Override
                public final void run() {
                    handleTemplateClick(clickInfo, "");
                }
            }, 2, true);

        }

        @Override
        public final void onAdShown() {
            // adListener is read once into a local. A destroy that nulls the field between the
            // check and the call then cannot cause a null dereference.
            AdListener lAdListener = adListener;
            if (lAdListener != null) {
                lAdListener.onAdShow(new AdEvent());
            }
        }

        @Override
        public final void onLeaveApp() {

        }

        @Override
        public final void onFullScreenShown() {

        }

        @Override
        public final void onFullScreenClosed() {

        }

        @Override
        public final void onAdClosed() {
            AdListener lAdListener = adListener;
            if (lAdListener != null) {
                lAdListener.onAdClosed();
            }

            // afterAdClosed runs only after the caller has been told about the close.
            afterAdClosed();
        }

        @Override
        public final void onAdLoadFailed(String s) {

        }
    };

    public BannerAd(Context context, Params params, final AdCacheInfo adCacheInfo) {
        super(context, params, adCacheInfo);
    }

    public final View getView() {
        // A template banner is itself the View, so it is returned as is. No MRAID or SDK banner
        // view is created in this case.
        if (adSource instanceof TemplateBannerView && adSource != null) {
            ((TemplateBannerView) adSource).setBannerAdListener(bannerListener);
            return (TemplateBannerView) adSource;
        }

        // Nothing is built until super.isReady() is true. Until then bannerView, and so the return
        // value, stays null.
        if (bannerView == null && super.isReady()) {
            // MRAID offers get the MRAID view and every other offer gets the SDK view. Both take
            // the same context, config, offer and adListener.
            if (offer.isMraid()) {
                bannerView = new MraidBannerATView(context, adConfig, offer, adListener);
            } else {
                bannerView = new SdkBannerATView(context, adConfig, offer, adListener);
            }
        }

        return bannerView;
    }

    @Override
    public final void destroy() {
        super.destroy();
        LoadedAd adSource = this.adSource;
        if (adSource instanceof TemplateBannerView) {
            ((TemplateBannerView) adSource).release();
        }

        if (bannerView != null) {
            bannerView.destroy();
        }

        // These are cleared last, so the release and destroy calls above still reach the source.
        // bannerListener then finds adListener null and stops passing on events.
        this.adSource = null;
        this.adListener = null;
    }
}
