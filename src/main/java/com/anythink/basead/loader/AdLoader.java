/*
 * Loads an ad for an AdCacheInfo, first from a response cached in OfferCache under its requestId
 * and otherwise through an OfferRequest, and turns the parsed VideoOffer into a loaded ad. loadAd
 * marks the placementId+requestId key busy in loadingMap and runs loadAdInternal on the task
 * thread; a second call with the same key while it is busy fails at once. A parsed offer then
 * passes through buildAdData, fillFetchStatus and onAdPrepared to showAd. showAd hands offers that
 * have response JSON to AdLoadManager and other offers to AdResourceCache, and their terminal
 * callbacks set the key back to false. handleAdResult enters the same chain with an offer that the
 * caller supplies.
 */
package com.anythink.basead.loader;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.basead.click.AdResourceCache;
import com.anythink.basead.preload.AdPreloader;
import com.anythink.basead.cache.AdRecordStore;
import com.anythink.basead.cache.AdStorage;
import com.anythink.basead.model.StringConstants;
import com.anythink.basead.model.StringPair;
import com.anythink.basead.request.OfferRequest;
import com.anythink.core.api.AdError;
import com.anythink.core.api.IExHandler;
import com.anythink.core.common.cache.LoadedAd;
import com.anythink.core.common.cache.OfferCache;
import com.anythink.core.common.cache.OfferParser;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.config2.BaseAdRequest;
import com.anythink.core.common.config2.ExpiryRecord;
import com.anythink.core.common.config2.VideoOffer;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.core.common.record.ClickStore;
import com.anythink.core.common.record.ImpressionStore;
import com.anythink.core.common.request.Callback;
import com.anythink.expressad.config.manager.ExpressConfigManager;
import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.foundation.entity.CampaignUnit;
import com.anythink.expressad.splash.util.SplashResourceUtils;
import com.anythink.expressad.videocommon.cache.VideoCacheUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AdLoader {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * loader.
     */
    private static volatile AdLoader instance;
    public ConcurrentHashMap<String, LoadedAd> cachedAds;

    private Context context;
    /**
     * Keyed by placementId concatenated with requestId; for example "p1" and "r9" give "p1r9". The
     * value is true while a load for that key is in flight, and the failure, cancel and completion
     * callbacks set it back to false.
     */
    public ConcurrentHashMap<String, Boolean> loadingMap;

    private AdLoader(Context context) {
        // Keeps the application context, so the singleton does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
        loadingMap = new ConcurrentHashMap<>(3);
        cachedAds = new ConcurrentHashMap<>(2);
    }

    /**
     * onAdPrepared fires once an offer is parsed and before the ad loads. onAdLoadFailed gets a
     * null offer for request-stage failures. onAdLoadedWithInfo marks completion, and on the
     * preload path it carries a null LoadedAd.
     */
    public interface AdLoadListener {
        void onAdLoaded(LoadedAd loadedAd);

        void onAdLoadedWithInfo(VideoOffer offer, LoadedAd loadedAd);

        void onAdLoadFailed(VideoOffer offer, StringPair stringPair);

        void onAdPrepared(VideoOffer offer);
    }

    /**
     * Only the first call's context is used; later calls return the existing loader and ignore
     * their argument.
     */
    public static AdLoader getInstance(final Context context) {
        if (instance == null) {
            synchronized (AdLoader.class) {
                if (instance == null) {
                    instance = new AdLoader(context);
                }
            }
        }

        return instance;
    }

    public final void loadAd(final AdCacheInfo cacheInfo, final AdLoadListener listener) {

        String key = cacheInfo.placementId + cacheInfo.requestId;

        // A key already marked true means a load is running, so the listener gets onAdLoadFailed
        // with a null offer and no second load starts. A missing or false key lets the load
        // proceed.
        if (loadingMap.containsKey(key) && loadingMap.get(key)) {
            if (listener != null) {
                listener.onAdLoadFailed(null,
                        StringConstants.create(
                                codec.StringDecoder.decode("", ""),
                                codec.StringDecoder.decode("", "")));
            }

            return;
        }

        // Marked before the task is queued, so a repeat call that arrives before the task starts
        // is already rejected.
        loadingMap.put(key, true);

        TaskScheduler.getInstance().runOnTaskThread(new Runnable() {
            @Override
            public final void run() {
                loadAdInternal(AdLoader.this, cacheInfo, listener);
            }
        });
    }

    private void loadOffer(AdCacheInfo cacheInfo, AdLoadListener listener) {
        VideoOffer offer = null;
        try {
            offer = loadCachedAd(cacheInfo);
            offer.setTimestamp(cacheInfo.timestamp);
        } catch (Throwable ignored) {
        }

        if (offer == null) {
            OfferRequest request = new OfferRequest(cacheInfo);

            request.load(0, new OfferLoadCallback(this, cacheInfo, listener));
        } else {
            handleLoaded(offer, cacheInfo, listener, false);
        }
    }

    /**
     * Runs on the task thread. If loadCachedAd returns null, the setTimestamp call throws and the
     * exception is swallowed, offer stays null, and an OfferRequest is sent instead. A cached hit
     * goes to handleLoaded without the resource check.
     */
    public static void loadAdInternal(AdLoader loader, AdCacheInfo cacheInfo, AdLoadListener listener) {
        VideoOffer offer = null;
        try {
            offer = loader.loadCachedAd(cacheInfo);
            offer.setTimestamp(cacheInfo.timestamp);
        } catch (Throwable ignored) {
        }

        if (offer == null) {
            OfferRequest request = new OfferRequest(cacheInfo);

            request.load(0, new OfferLoadCallback(loader, cacheInfo, listener));
        } else {
            loader.handleLoaded(offer, cacheInfo, listener, false);
        }
    }

    /**
     * Receives the OfferRequest outcome. An unparseable result, an error or a cancel resets the
     * loading key and reports onAdLoadFailed with a null offer.
     */
    static final class OfferLoadCallback implements Callback {
        public final AdLoader owner;
        public final AdCacheInfo cacheInfo;
        public final AdLoadListener listener;

        OfferLoadCallback(final AdLoader owner, final AdCacheInfo cacheInfo, final AdLoadListener listener) {
            this.owner = owner;
            this.cacheInfo = cacheInfo;
            this.listener = listener;
        }

        @Override
        public final void onLoadFinish(int requestType, final Object returnObj) {
            VideoOffer offer = null;
            try {
                final JSONObject object = (JSONObject) returnObj;
                // A result that is not a JSONObject, or that fails to parse, is swallowed and
                // leaves offer null, which falls to the failure branch.
                offer = OfferParser.parseOffer(cacheInfo.requestId, object, cacheInfo.priority, false);
            } catch (final Exception ignored) {
            }

            if (offer != null) {
                offer.setTimestamp(cacheInfo.timestamp);
                offer.setRequestId(cacheInfo.networkName);
                AdStorage.store(offer);
                AdRecordStore.record(cacheInfo, offer);
                // Only offers with priority 67 also save impression and click records, keyed by
                // the offer's name and description, with its cache time.
                if (cacheInfo.priority == 67) {
                    ImpressionStore.getInstance(owner.context).saveRecord(offer.getName(), offer.getCacheTime());
                    ClickStore.getInstance(owner.context).saveRecord(offer.getDescription(), offer.getCacheTime());
                }
                // The raw response is kept in OfferCache, which loadCachedAd reads back by
                // requestId on a later load.
                OfferCache.getInstance().storeOfferEntry(owner.context, cacheInfo.adSourceId, cacheInfo.requestId, returnObj.toString());
                final CampaignUnit campaignUnit = owner.buildAdData(offer, cacheInfo);
                owner.fillFetchStatus(cacheInfo, offer);
                ExpressConfigManager.getInstance();
                // onAdPrepared fires before showAd, so the listener sees the parsed offer even if
                // the later ad load fails.
                if (listener != null) {
                    listener.onAdPrepared(offer);
                }
                owner.showAd(offer, cacheInfo, campaignUnit, listener);

            } else {
                owner.loadingMap.put(cacheInfo.placementId + cacheInfo.requestId, false);
                if (listener != null) {
                    // The failure message carries the raw result text when a result exists.
                    listener.onAdLoadFailed(null, StringConstants.create(codec.StringDecoder.decode("", ""), returnObj != null ? returnObj.toString() : codec.StringDecoder.decode("", "")));
                }
            }
        }

        @Override
        public final void onLoadError(final int requestType, final String msg, final AdError adError) {
            owner.loadingMap.put(cacheInfo.placementId + cacheInfo.requestId, false);
            if (listener != null) {
                listener.onAdLoadFailed(null, StringConstants.create(codec.StringDecoder.decode("", ""), msg));
            }

        }

        @Override
        public final void onLoadStart(final int requestType) {
        }

        @Override
        public final void onLoadCanceled(final int requestType) {
            // A cancelled request is reported like an error, so its key does not stay busy.
            owner.loadingMap.put(cacheInfo.placementId + cacheInfo.requestId, false);
            if (listener != null) {
                listener.onAdLoadFailed(null,
                        StringConstants.create(
                                codec.StringDecoder.decode("", ""),
                                codec.StringDecoder.decode("", "")));
            }

        }
    }

    /**
     * Only a VideoOffer with non-empty response JSON is processed; anything else is dropped with
     * no listener callback. For a valid offer, initExpressSdk runs first and then handleLoaded
     * runs with the resource check on.
     */
    public final void handleAdResult(final BaseAdRequest baseAdRequest, final AdCacheInfo cacheInfo, final AdLoadListener listener) {
        TaskScheduler.getInstance().runOnTaskThread(new Runnable() {
            @Override
            public final void run() {
                BaseAdRequest request = baseAdRequest;
                if (request != null && request instanceof VideoOffer && !TextUtils.isEmpty(((VideoOffer) request).getResponseJson())) {
                    AdLoadManager.getInstance();
                    AdLoadManager.initExpressSdk((VideoOffer) baseAdRequest);
                    handleLoaded((VideoOffer) baseAdRequest, cacheInfo, listener, true);
                }
            }
        });
    }

    /**
     * Sets the request id from networkName, builds the campaign data, fills the fetch status and
     * reports onAdPrepared, in that order, before deciding whether to call showAd.
     */
    private void handleLoaded(VideoOffer offer, AdCacheInfo cacheInfo, AdLoadListener listener, boolean checkResources) {
        offer.setRequestId(cacheInfo.networkName);
        CampaignUnit campaignUnit = this.buildAdData(offer, cacheInfo);
        this.fillFetchStatus(cacheInfo, offer);
        if (listener != null) {
            listener.onAdPrepared(offer);
        }

        if (checkResources) {
            // With checkResources set, cacheInfo.height as text is compared with fixed values. For
            // some values ready stays true; for one value the first campaign's splash resources
            // must be ready; for the rest VideoCacheUtils checks all campaigns. A null unit or an
            // empty campaign list makes it not ready.
            boolean equalsFirst = String.valueOf(cacheInfo.height).equals(codec.StringDecoder.decode("", ""));
            boolean ready = true;
            if (!equalsFirst && !String.valueOf(cacheInfo.height).equals(codec.StringDecoder.decode("", ""))) {
                if (String.valueOf(cacheInfo.height).equals(codec.StringDecoder.decode("", ""))) {
                    ready = campaignUnit != null && campaignUnit.campaigns != null && campaignUnit.campaigns.size() > 0 ? SplashResourceUtils.isResourceReady((CampaignInfo) campaignUnit.campaigns.get(0)) : false;
                } else {
                    ready = campaignUnit != null && campaignUnit.campaigns != null && campaignUnit.campaigns.size() > 0 ? VideoCacheUtils.isCacheReady(campaignUnit.campaigns) : false;
                }
            }

            // When not ready, showAd is not called, so this call makes no further listener
            // callback and leaves the loading key as it was.
            if (ready) {
                this.showAd(offer, cacheInfo, campaignUnit, listener);
            }
        } else {
            this.showAd(offer, cacheInfo, campaignUnit, listener);
        }

    }

    /**
     * Returns null when OfferCache has no record or empty content for the requestId, or when the
     * JSON fails to parse. The record key becomes the offer's timestamp, and a parsed offer is
     * stored and recorded just as a fresh response is.
     */
    public final VideoOffer loadCachedAd(AdCacheInfo cacheInfo) {
        ExpiryRecord record = OfferCache.getInstance().getOfferInfo(this.context, cacheInfo.requestId);
        VideoOffer offer = null;
        if (record != null && !TextUtils.isEmpty(record.getContent())) {
            try {
                JSONObject object = new JSONObject(record.getContent());
                offer = OfferParser.parseOffer(cacheInfo.requestId, object, cacheInfo.priority, false);
                offer.setTimestamp(record.getKey());
            } catch (Throwable throwable) {
            }

            if (offer != null) {
                AdStorage.store(offer);
                AdRecordStore.record(cacheInfo, offer);
            }
        }

        return offer;
    }

    /**
     * Runs under the loader's lock. Returns null for empty response JSON, an unparseable unit or
     * one with no campaigns. Otherwise it passes the first campaign and the offer to fillOffer,
     * applies session id and native ad count across all campaigns, and returns the whole unit.
     */
    private CampaignUnit buildAdData(VideoOffer videoOffer, AdCacheInfo cacheInfo) {
        CampaignUnit entity = null;
        synchronized (this) {
            if (TextUtils.isEmpty(videoOffer.getResponseJson())) {
                return entity;
            }
            CampaignUnit entity_s = CampaignUnit.parse(videoOffer.getResponseJson());
            if (entity_s == null || entity_s.campaigns.isEmpty()) {
                return entity;
            }

            List<CampaignInfo> campaignInfos = entity_s.campaigns;
            CampaignInfo campaignInfo = campaignInfos.get(0);

            AdLoadManager.fillOffer(videoOffer, campaignInfo);
            AdLoadManager.applySessionId(videoOffer, campaignInfos);
            AdLoadManager.applyNativeAdCount(cacheInfo, campaignInfos);

            return entity_s;
        }
    }

    /**
     * An offer with response JSON needs campaign data: a null unit fails at once, otherwise
     * AdLoadManager loads it. An offer without response JSON is preloaded through AdResourceCache,
     * and success is reported with a null LoadedAd.
     */
    private void showAd(final VideoOffer videoOffer, final AdCacheInfo cacheInfo, final CampaignUnit entity, final AdLoadListener listener) {
        if (!TextUtils.isEmpty(videoOffer.getResponseJson())) {
            if (entity == null) {
                loadingMap.put(cacheInfo.placementId + cacheInfo.requestId, false);
                if (listener != null) {
                    listener.onAdLoadFailed(videoOffer, StringConstants.create(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "")));
                }
                return;
            }
            AdLoadManager.getInstance().loadAd(videoOffer, cacheInfo, entity, new AdLoadManager.LoadCallback() {
                @Override
                public final void onLoaded(LoadedAd loadedAd) {
                    if (listener != null) {
                        listener.onAdLoaded(loadedAd);
                    }
                }

                @Override
                public final void onShown(LoadedAd loadedAd) {
                    String key = cacheInfo.placementId + cacheInfo.requestId;
                    loadingMap.put(key, false);
                    if (listener != null) {
                        listener.onAdLoadedWithInfo(videoOffer, loadedAd);
                    }
                }

                @Override
                public final void onError(StringPair stringPair) {
                    String key = cacheInfo.placementId + cacheInfo.requestId;
                    loadingMap.put(key, false);
                    if (listener != null) {
                        listener.onAdLoadFailed(videoOffer, stringPair);
                    }

                }
            });
        } else {
            com.anythink.basead.click.AdResourceCache.getInstance();
            com.anythink.basead.click.AdResourceCache.loadOffer(
                    cacheInfo.placementId, videoOffer, cacheInfo,
                    new AdPreloader.LoadListener() {
                        @Override
                        public final void onLoadError(StringPair stringPair) {
                            String key = cacheInfo.placementId + cacheInfo.requestId;
                            loadingMap.put(key, false);
                            if (listener != null) {
                                listener.onAdLoadFailed(videoOffer, stringPair);
                            }

                        }

                        @Override
                        public final void onLoadSuccess() {

                            String key = cacheInfo.placementId + cacheInfo.requestId;
                            loadingMap.put(key, false);
                            if (listener != null) {
                                listener.onAdLoadedWithInfo(videoOffer, null);
                            }

                        }
                    }
            );
        }

    }

    /**
     * Without an exception handler from SdkManager, the offer's TTL is set to 0. Otherwise the
     * handler fills the data-fetch status for the offer and cache info.
     */
    private void fillFetchStatus(AdCacheInfo cacheInfo, AdOffer offer) {
        IExHandler ex = SdkManager.getInstance().getExHandler();;
        if (ex != null) {
            ex.fillDataFetchStatus(context, offer, cacheInfo);
        } else {
            offer.setTtl(0);
        }
    }
}
