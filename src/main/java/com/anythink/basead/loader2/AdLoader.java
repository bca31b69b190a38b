/*
 * Loads one ad offer for an ad-cache descriptor. It first tries a locally stored response and
 * otherwise sends a batch network request, then loads the offer's resources before reporting
 * success. loadAd keeps a busy flag in loadingStatus under the dispatcher's cache key so that a
 * second load cannot start while one is running. The request's failure callbacks or
 * dispatchResult's callbacks clear that flag. Both the cached and the fresh path run
 * fillFetchStatus, then onReady, then dispatchResult, so a listener sees onReady before the final
 * onSuccess or onError.
 */
package com.anythink.basead.loader2;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.basead.click.AdResourceCache;
import com.anythink.basead.click.OfferClickHelper;
import com.anythink.basead.preload.AdPreloader;
import com.anythink.basead.model.StringConstants;
import com.anythink.basead.model.StringPair;
import com.anythink.basead.model.TrackingInfo;
import com.anythink.basead.cache.AdRecordStore;
import com.anythink.basead.cache.AdStorage;
import com.anythink.basead.cache.HistoryCache;
import com.anythink.basead.request.BatchRequest;
import com.anythink.core.api.AdError;
import com.anythink.core.api.IExHandler;
import com.anythink.core.basead.AdRequestDispatcher;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.config2.CachedAdOffer;
import com.anythink.core.common.request.Callback;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AdLoader {

    private Context mContext;

    private static volatile AdLoader instance;
    /**
     * Busy flags keyed by AdRequestDispatcher.buildKey. True means a loadAd for that key has
     * started and has not yet reached a terminal callback. A missing key counts as not busy.
     */
    public ConcurrentHashMap<String, Boolean> loadingStatus;

    private AdLoader(Context context) {
        // Keeps only the application context, so the process-wide singleton does not hold on to a
        // short-lived context passed by a caller.
        mContext = context.getApplicationContext();
        loadingStatus = new ConcurrentHashMap<>(3);
    }

    /**
     * Double-checked lazy singleton. The context is used only by the call that creates the
     * instance; later calls return the existing instance and ignore their argument. The volatile
     * field makes the new instance visible to other threads.
     */
    public static AdLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (AdLoader.class) {
                if (instance == null) {
                    instance = new AdLoader(context);
                    return instance;
                }
            }
        }
        return instance;
    }

    /**
     * Runs the same cache-then-network flow as loadAd but never reads or sets the busy flag first,
     * so calls for the same key can overlap. Its failure callbacks leave loadingStatus untouched;
     * only dispatchResult writes false for the key.
     */
    private void loadWithoutStatusCheck(final AdCacheInfo adCacheInfo, final String sessionId, final LoadListener listener) {
        CachedAdOffer cachedAdOffer = null;
        try {
            // Any failure while reading or parsing the stored response is swallowed and handled
            // like a cache miss.
            cachedAdOffer = loadFromCache(adCacheInfo);
        } catch (Throwable e) {
        }
        // An expired cached offer is not served; control falls through to a fresh request.
        if (cachedAdOffer != null && !cachedAdOffer.isExpired()) {
            fillFetchStatus(adCacheInfo, cachedAdOffer);
            if (listener != null) {
                listener.onReady();
            }
            dispatchResult(cachedAdOffer, adCacheInfo, listener);
            return;
        }
        int width = 0;
        int height = 0;
        // When present, the parent unit's token holds width and height as two integers around a
        // separator. A short, non-numeric or missing token leaves both at 0, and the request is
        // still sent.
        if (!TextUtils.isEmpty(adCacheInfo.parentUnit.getToken())) {
            try {
                String token = adCacheInfo.parentUnit.getToken();
                String[] values = token.split(a3.a_2.o("", ""));
                width = Integer.parseInt(values[0]);
                height = Integer.parseInt(values[1]);
            } catch (Throwable ignoreE) {
            }
        }

        // Loads the history recorded for this placement and ad source pair and passes it with the
        // request; rejected offers below are added to the same key.
        String historyKey = HistoryCache.join(adCacheInfo.placementId, adCacheInfo.adSourceId);
        final String[] history = HistoryCache.getInstance().load(mContext, historyKey);

        final BatchRequest batchRequest = new BatchRequest(adCacheInfo, width, height, history, sessionId);

        batchRequest.load(0, new Callback() {
            @Override
            public void onLoadStart(int apiType) {

            }

            @Override
            public void onLoadFinish(int apiType, Object object) {
                JSONObject dataObject = null;
                CachedAdOffer ad = null;
                try {
                    dataObject = (JSONObject) object;
                    // Adds the current time in milliseconds to the response object before parsing.
                    // A non-JSON result throws here and leaves ad null.
                    dataObject.put(a3.a_2.o("", ""), System.currentTimeMillis());
                    ad = AdResponseParser.parseAdInfo(adCacheInfo, dataObject);
                } catch (Exception ignored) {
                }
                // A null ad means the result was not JSON, could not be parsed or had no data
                // object. The listener then gets onError, with the result's text as detail when
                // there is one.
                if (ad != null) {
                    AdStorage.store(ad);
                    // Rejects an offer of type 1 whose package is already installed, or of type 2
                    // whose package is missing. It is stored and recorded in history, but not
                    // cached or dispatched, and the listener gets onError without an earlier
                    // onReady.
                    if (ad.getType() == 1 && OfferClickHelper.isPackageInstalled(mContext.getApplicationContext(), ad.getPackageName())) {
                        HistoryCache.getInstance().record(mContext, HistoryCache.join(adCacheInfo.placementId, adCacheInfo.adSourceId), ad, adCacheInfo.parentUnit);
                        if (listener != null) {
                            listener.onError(null, StringConstants.create(a3.a_2.o("", ""), a3.a_2.o("", "")));
                        }
                    } else if (ad.getType() == 2 && !OfferClickHelper.isPackageInstalled(mContext.getApplicationContext(), ad.getPackageName())) {
                        HistoryCache.getInstance().record(mContext, HistoryCache.join(adCacheInfo.placementId, adCacheInfo.adSourceId), ad, adCacheInfo.parentUnit);
                        if (listener != null) {
                            listener.onError(null, StringConstants.create(a3.a_2.o("", ""), a3.a_2.o("", "")));
                        }
                    } else {
                        // The offer is accepted: it is recorded, tracking event 10 is sent, and
                        // the raw response is written under the same key that loadFromCache reads,
                        // so the next call can reuse it until it expires.
                        AdRecordStore.record(adCacheInfo, ad);
                        String networkId = adCacheInfo.networkName;
                        TrackingInfo trackingInfo = new TrackingInfo(networkId, "");
                        OfferClickHelper.trackEvent(10, ad, trackingInfo);
                        AdRequestDispatcher.getInstance().writeCache(mContext, AdRequestDispatcher.getInstance().buildKey(adCacheInfo), dataObject.toString());
                        fillFetchStatus(adCacheInfo, ad);
                        if (listener != null) {
                            listener.onReady();
                        }
                        dispatchResult(ad, adCacheInfo, listener);
                    }
                } else {
                    if (listener != null) {
                        listener.onError(null, StringConstants.create(a3.a_2.o("", ""), object != null ? object.toString() : a3.a_2.o("", "")));
                    }
                }
            }

            @Override
            public void onLoadCanceled(int apiType) {
                if (listener != null) {
                    listener.onError(null, StringConstants.create(a3.a_2.o("", ""), a3.a_2.o("", "")));
                }
            }

            @Override
            public void onLoadError(int apiType, String code, AdError error) {
                if (listener != null) {
                    listener.onError(null, StringConstants.create(a3.a_2.o("", ""), code));
                }
            }
        });
    }

    /**
     * Public entry point. It guards each cache key with loadingStatus so that only one load per
     * key runs at a time.
     */
    public final void loadAd(final AdCacheInfo adCacheInfo, final String sessionId, final LoadListener listener) {
        String key = AdRequestDispatcher.getInstance().buildKey(adCacheInfo);
        // A load already running for this key fails fast with onError and does not change the
        // flag, because the running load still owns clearing it.
        if (loadingStatus.containsKey(key) && loadingStatus.get(key)) {
            if (listener != null) {
                listener.onError(null, StringConstants.create(a3.a_2.o("", ""), a3.a_2.o("", "")));
            }
            return;
        }
        // Set before the cache check. Even a cache hit keeps the flag true until dispatchResult's
        // resource callback clears it.
        loadingStatus.put(key, true);
        CachedAdOffer cachedAdOffer = null;
        try {
            cachedAdOffer = loadFromCache(adCacheInfo);
        } catch (Throwable e) {
        }
        if (cachedAdOffer != null && !cachedAdOffer.isExpired()) {
            // Allow use of cache.
            fillFetchStatus(adCacheInfo, cachedAdOffer);
            if (listener != null) {
                listener.onReady();
            }
            dispatchResult(cachedAdOffer, adCacheInfo, listener);
            return;
        }
        int width = 0;
        int height = 0;
        if (!TextUtils.isEmpty(adCacheInfo.parentUnit.getToken())) {
            try {
                String token = adCacheInfo.parentUnit.getToken();
                String[] values = token.split(a3.a_2.o("", ""));
                width = Integer.parseInt(values[0]);
                height = Integer.parseInt(values[1]);
            } catch (Throwable ignoreE) {
            }
        }

        String historyKey = HistoryCache.join(adCacheInfo.placementId, adCacheInfo.adSourceId);
        final String[] history = HistoryCache.getInstance().load(mContext, historyKey);

        final BatchRequest batchRequest = new BatchRequest(adCacheInfo, width, height, history, sessionId);

        batchRequest.load(0, new Callback() {
            @Override
            public void onLoadStart(int apiType) {

            }

            @Override
            public void onLoadFinish(int apiType, Object object) {
                JSONObject dataObject = null;
                CachedAdOffer ad = null;
                try {
                    dataObject = (JSONObject) object;
                    dataObject.put(a3.a_2.o("", ""), System.currentTimeMillis());
                    ad = AdResponseParser.parseAdInfo(adCacheInfo, dataObject);
                } catch (Exception ignored) {
                }
                if (ad != null) {
                    AdStorage.store(ad);
                    if (ad.getType() == 1 && OfferClickHelper.isPackageInstalled(mContext.getApplicationContext(), ad.getPackageName())) {
                        HistoryCache.getInstance().record(mContext, HistoryCache.join(adCacheInfo.placementId, adCacheInfo.adSourceId), ad, adCacheInfo.parentUnit);
                        // Each failure path clears the flag before notifying the listener, so a
                        // listener that retries from inside onError is not blocked by the busy
                        // check.
                        loadingStatus.put(key, false);
                        if (listener != null) {
                            listener.onError(null, StringConstants.create(a3.a_2.o("", ""), a3.a_2.o("", "")));
                        }
                    } else if (ad.getType() == 2 && !OfferClickHelper.isPackageInstalled(mContext.getApplicationContext(), ad.getPackageName())) {
                        HistoryCache.getInstance().record(mContext, HistoryCache.join(adCacheInfo.placementId, adCacheInfo.adSourceId), ad, adCacheInfo.parentUnit);
                        loadingStatus.put(key, false);
                        if (listener != null) {
                            listener.onError(null, StringConstants.create(a3.a_2.o("", ""), a3.a_2.o("", "")));
                        }
                    } else {
                        AdRecordStore.record(adCacheInfo, ad);
                        String networkId = adCacheInfo.networkName;
                        TrackingInfo trackingInfo = new TrackingInfo(networkId, "");
                        OfferClickHelper.trackEvent(10, ad, trackingInfo);
                        AdRequestDispatcher.getInstance().writeCache(mContext, AdRequestDispatcher.getInstance().buildKey(adCacheInfo), dataObject.toString());
                        // On success the flag stays true here; dispatchResult clears it once
                        // resource loading ends either way.
                        fillFetchStatus(adCacheInfo, ad);
                        if (listener != null) {
                            listener.onReady();
                        }
                        dispatchResult(ad, adCacheInfo, listener);
                    }
                } else {
                    loadingStatus.put(key, false);
                    if (listener != null) {
                        listener.onError(null, StringConstants.create(a3.a_2.o("", ""), object != null ? object.toString() : a3.a_2.o("", "")));
                    }
                }
            }

            @Override
            public void onLoadCanceled(int apiType) {
                loadingStatus.put(key, false);
                if (listener != null) {
                    listener.onError(null, StringConstants.create(a3.a_2.o("", ""), a3.a_2.o("", "")));
                }
            }

            @Override
            public void onLoadError(int apiType, String code, AdError error) {
                loadingStatus.put(key, false);
                if (listener != null) {
                    listener.onError(null, StringConstants.create(a3.a_2.o("", ""), code));
                }
            }
        });
    }

    /**
     * Lets the registered handler fill the offer's fetch status. With no handler, the offer's ttl
     * is set to 0.
     */
    private void fillFetchStatus(AdCacheInfo adCacheInfo, AdOffer adOffer) {
        IExHandler exHandler = SdkManager.getInstance().getExHandler();
        if (exHandler != null) {
            exHandler.fillDataFetchStatus(mContext, adOffer, adCacheInfo);
        } else {
            adOffer.setTtl(0);
        }
    }

    /**
     * Hands the offer to AdResourceCache. Both outcomes clear the busy flag before calling the
     * listener. Unlike the request failures above, onError here carries the offer.
     */
    private void dispatchResult(final CachedAdOffer ad, final AdCacheInfo adCacheInfo, final LoadListener urlResListener) {
        AdResourceCache.getInstance().loadOffer(adCacheInfo.placementId, ad, adCacheInfo, new AdPreloader.LoadListener() {
            @Override
            public void onLoadSuccess() {

                loadingStatus.put(AdRequestDispatcher.getInstance().buildKey(adCacheInfo), false);

                if (urlResListener != null) {
                    urlResListener.onSuccess(ad);
                }
            }

            @Override
            public void onLoadError(StringPair res) {
                loadingStatus.put(AdRequestDispatcher.getInstance().buildKey(adCacheInfo), false);

                if (urlResListener != null) {
                    urlResListener.onError(ad, res);
                }
            }
        });
    }

    /**
     * Reads the raw response string stored under the dispatcher key and parses it as a fresh
     * response would be parsed. An empty or missing string or a parse failure returns null. Expiry
     * is left to the callers.
     */
    private CachedAdOffer loadFromCache(AdCacheInfo adCacheInfo) {
        CachedAdOffer cachedAdOffer = null;
        String key = AdRequestDispatcher.getInstance().buildKey(adCacheInfo);
        String raw = AdRequestDispatcher.getInstance().readCache(mContext, key);
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        try {
            cachedAdOffer = AdResponseParser.parseAdInfo(adCacheInfo, new JSONObject(raw));
        } catch (Throwable ignored) {
        }

        if (cachedAdOffer != null) {
            // A parsed cached offer is stored and recorded just as an accepted fresh one is, but
            // the tracking event is not sent again.
            AdStorage.store(cachedAdOffer);
            AdRecordStore.record(adCacheInfo, cachedAdOffer);
        }
        return cachedAdOffer;
    }

    /**
     * onReady fires once an offer is available, before its resources load; onSuccess or onError
     * follows. Request failures call onError alone, with a null offer.
     */
    public interface LoadListener {
        void onSuccess(CachedAdOffer ad);

        void onError(CachedAdOffer ad, StringPair res);

        void onReady();
    }
}
