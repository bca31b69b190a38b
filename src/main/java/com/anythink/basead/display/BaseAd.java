package com.anythink.basead.display;

import android.content.Context;

import com.anythink.basead.ad.AdEvent;
import com.anythink.basead.ad.AdListener;
import com.anythink.basead.ad.AdLoadCallback;
import com.anythink.basead.loader.AdLoader;
import com.anythink.basead.model.StringPair;
import com.anythink.core.common.cache.LoadedAd;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.VideoOffer;
import com.anythink.core.common.report2.LoadTimeTracker;
import com.anythink.expressad.foundation.entity.ClickInfo;

import java.util.Map;

/**
 * An own ad of one format: loads its offer (and the express ad built for it) through the express
 * loader, and holds them until they are shown.
 */
public abstract class BaseAd {
    /** How the ad was requested: the placement it serves and its format. */
    public static class Params {
    }

    public Context context;
    public Params params;
    public VideoOffer offer;
    public AdCacheInfo adConfig;
    public LoadedAd adSource;
    public AdListener adListener;

    public BaseAd(Context context, Params params, AdCacheInfo adCacheInfo) {
        this.context = context.getApplicationContext();
        this.params = params;
        this.adConfig = adCacheInfo;
    }

    public final void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isReady() {
        return offer != null && adConfig != null;
    }

    public void loadAd(AdLoadCallback callback) {
        AdLoader.getInstance(context).loadAd(adConfig,
                new BaseAdLoadListener(this, LoadTimeTracker.buildKey(adConfig), callback));
    }

    /** Key under which one show of the offer registers its callback. */
    public final String buildKey(VideoOffer videoOffer) {
        String offerId = videoOffer != null ? videoOffer.getOfferId() : "";
        return adConfig.placementId + offerId + System.currentTimeMillis();
    }

    /** Puts what the reward of a show is about (request and offer) into the map the show fills in. */
    public final void fillRewardMap(Map<String, Object> map) {
        if (map == null || adConfig == null) {
            return;
        }
        map.put("request_id", adConfig.requestId);
        if (offer != null) {
            map.put("offer_id", offer.getOfferId());
        }
    }

    /** A click on the express template: the listener gets it with where it happened. */
    public final void handleTemplateClick(ClickInfo clickInfo, String extra) {
        if (adListener == null) {
            return;
        }
        AdEvent event = new AdEvent();
        if (offer != null) {
            event.offerId = offer.getOfferId();
            event.offerName = offer.getName();
            event.networkName = offer.getNetworkName();
        }
        event.clickInfo = clickInfo;
        adListener.onAdClick(event);
    }

    /** After a close the offer and its express ad are used up. */
    public final void afterAdClosed() {
        this.offer = null;
        this.adSource = null;
    }

    public final void handleOfferLoaded(VideoOffer videoOffer) {
        this.offer = videoOffer;
    }

    public void destroy() {
        this.offer = null;
        this.adSource = null;
    }

    public static void setAdSource(BaseAd baseAd, LoadedAd adSource) {
        baseAd.adSource = adSource;
    }

    public static void onLoadFinished(BaseAd baseAd) {
        if (baseAd.adConfig != null) {
            baseAd.adConfig.isLoaded = true;
        }
    }

    public static void notifyLoadFailed(BaseAd baseAd, VideoOffer videoOffer, StringPair error,
                                        AdLoadCallback callback, boolean clearOffer) {
        if (clearOffer) {
            baseAd.offer = null;
            baseAd.adSource = null;
        }
        if (callback != null) {
            callback.onAdLoadFailed(error);
        }
    }
}
