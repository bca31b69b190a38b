/*
 * Receives loader callbacks for one BaseAd and turns them into state on that ad, timing records
 * and load reports. It then passes the outcome to an optional AdLoadCallback. onAdPrepared handles
 * offer data being ready: it records the data-load time, hands the offer to the owner and signals
 * onAdDataLoaded. onAdLoadedWithInfo stores the offer and ad source, tracks event 33, reports a
 * successful load and signals onAdCacheLoaded. onAdLoadFailed reports a failed load and delegates
 * to BaseAd.notifyLoadFailed. Timing lives in the LoadTimeTracker singleton under placementKey;
 * both end paths stamp the time, pass the stats to the report, then remove them.
 */
package com.anythink.basead.display;

import android.text.TextUtils;

import codec.StringDecoder;

import com.anythink.basead.ad.AdLoadCallback;
import com.anythink.basead.loader.AdLoader;
import com.anythink.basead.click.OfferClickHelper;
import com.anythink.basead.click.OfferStatusUtils;
import com.anythink.basead.model.StringPair;
import com.anythink.basead.model.TrackingInfo;
import com.anythink.core.common.cache.LoadedAd;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.VideoOffer;
import com.anythink.core.common.report2.EventTracker;
import com.anythink.core.common.report2.LoadTimeTracker;
import com.anythink.expressad.storage.record.ResourceStore;

final class BaseAdLoadListener implements AdLoader.AdLoadListener {

    public final BaseAd owner;
    /**
     * Every callback here must use the same key, so that the stats stamped here are the ones
     * reported and then removed.
     */
    public final String placementKey;
    /**
     * May be null; every forward to it is guarded.
     */
    public final AdLoadCallback listener;

    public BaseAdLoadListener(BaseAd baseAd, String key, AdLoadCallback listener) {
        this.owner = baseAd;
        this.placementKey = key;
        this.listener = listener;
    }

    @Override
    public final void onAdLoaded(LoadedAd adSource) {

    }

    @Override
    public final void onAdLoadedWithInfo(VideoOffer offer, LoadedAd adSource) {
        // The offer and ad source are stored on the owner before reporting and before
        // onLoadFinished. The caller's onAdCacheLoaded therefore sees a populated ad.
        owner.offer = offer;
        BaseAd.setAdSource(owner, adSource);

        OfferClickHelper.trackEvent(33, offer, new TrackingInfo(owner.adConfig.requestId, ""));
        LoadTimeTracker.getInstance().setLoadTime(placementKey,
                System.currentTimeMillis());

        // requestMode is compared as text. endTs stays empty unless it matches; then it depends on
        // preload and on whether an ad source arrived.
        String isServer = String.valueOf(owner.adConfig.requestMode);
        String endTs = "";

        if (TextUtils.equals(isServer, StringDecoder.decode("", ""))) {
            if (!owner.adConfig.preload && adSource == null) {
                endTs = StringDecoder.decode("", "");
            } else {
                endTs = StringDecoder.decode("", "");
            }
        }

        EventTracker.reportVideoLoad(offer,
                owner.adConfig, endTs, LoadTimeTracker.getInstance().
                        getStats(placementKey), true,
                OfferStatusUtils.getCardType(offer, owner.adConfig));

        // Stats are removed only after getStats has handed them to the report.
        LoadTimeTracker.getInstance().removeStats(placementKey);

        // The owner is told first and the caller second.
        BaseAd.onLoadFinished(owner);
        if (listener != null) {
            listener.onAdCacheLoaded();
        }
    }

    @Override
    public final void onAdLoadFailed(VideoOffer offer, StringPair adError) {
        LoadTimeTracker.getInstance().setLoadTime(placementKey,
                System.currentTimeMillis());
        // On failure, endTs depends only on preload, not on an ad source.
        String endTs = "", isServer = String.valueOf(owner.adConfig.requestMode);

        if (TextUtils.equals(isServer, StringDecoder.decode("", ""))) {
            if (owner.adConfig.preload) {
                endTs = StringDecoder.decode("", "");
            } else {
                endTs = StringDecoder.decode("", "");
            }
        }

        EventTracker.reportVideoLoad(offer,
                owner.adConfig, endTs, LoadTimeTracker.getInstance().
                        getStats(placementKey), false,
                OfferStatusUtils.getCardType(offer, owner.adConfig));

        LoadTimeTracker.getInstance().removeStats(placementKey);

        // Telling the caller is left to BaseAd.notifyLoadFailed, which gets the listener and a
        // trailing true flag.
        BaseAd.notifyLoadFailed(owner, offer, adError, listener, true);
    }

    @Override
    public final void onAdPrepared(VideoOffer offer) {
        LoadTimeTracker tracker = LoadTimeTracker.getInstance();
        String key = placementKey;
        long currentTimeMillis = System.currentTimeMillis();
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        // Only the data-load time is set here. The overall load time is stamped by
        // onAdLoadedWithInfo or onAdLoadFailed.
        tracker.getStats(key).dataLoadTime = currentTimeMillis;
        owner.handleOfferLoaded(offer);
        if (listener != null) {
            listener.onAdDataLoaded();
        }

        // Offers without a resource id skip ResourceStore. Saving uses the app context from
        // SdkManager, not the ad's own context.
        if (!TextUtils.isEmpty(offer.getResourceId())) {
            ResourceStore.getInstance().save(SdkManager.getInstance().getAppContext(),
                    offer.getResourceId());
        }
    }
}
