package com.anythink.core.basead;

import android.content.Context;

import com.anythink.basead.loader2.AdLoader;
import com.anythink.basead.model.StringPair;
import com.anythink.core.ad.OfferConfigStore;
import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.CachedAdOffer;
import com.anythink.core.common.device.CacheStore;

/**
 * Own-network ad requests: loads a batch offer for a unit of a placement, and keeps the last response of each
 * request key (so the loader can serve it again).
 */
public final class AdRequestDispatcher {
    private static final String PREFS = "own_ad_responses";
    private static volatile AdRequestDispatcher instance;
    /** The core asks ahead of a show: the loader keeps what it gets (offer stores and response cache). */
    private static final AdLoader.LoadListener KEEP_LOADED = new AdLoader.LoadListener() {
        @Override
        public void onSuccess(CachedAdOffer ad) {
        }

        @Override
        public void onError(CachedAdOffer ad, StringPair res) {
        }

        @Override
        public void onReady() {
        }
    };

    /** One request for ads of an own-network unit. */
    public static final class Request {
        public final String placementId;
        public final String unitId;
        public final int format;

        Request(String placementId, String unitId, int format) {
            this.placementId = placementId;
            this.unitId = unitId;
            this.format = format;
        }
    }

    private AdRequestDispatcher() {
    }

    public static AdRequestDispatcher getInstance() {
        if (instance == null) {
            synchronized (AdRequestDispatcher.class) {
                if (instance == null) {
                    instance = new AdRequestDispatcher();
                }
            }
        }
        return instance;
    }

    public static void init() {
        getInstance();
    }

    public static Request buildRequest(String placementId, String unitId, int format) {
        return new Request(placementId, unitId, format);
    }

    /** Starts a batch load for the unit under its placement's strategy; false when the placement has none. */
    public static boolean dispatch(Context context, Request request) {
        PlacementConfig2 config = request == null ? null : OfferConfigStore.getInstance(context).getPlacementConfig(request.placementId);
        if (config == null || config.getStrategy() == null) {
            return false;
        }
        AdCacheInfo info = new AdCacheInfo();
        info.placementId = request.placementId;
        info.adSourceId = request.unitId;
        info.type = request.format;
        info.parentUnit = config.getStrategy();
        AdLoader.getInstance(context).loadAd(info, SdkManager.getInstance().getSessionId(), KEEP_LOADED);
        return true;
    }

    /** Key of the responses for the placement and ad source of {@code info}. */
    public String buildKey(AdCacheInfo info) {
        return info == null ? "" : info.placementId + "_" + info.adSourceId;
    }

    public String readCache(Context context, String key) {
        return CacheStore.getString(context, PREFS, key, "");
    }

    public void writeCache(Context context, String key, String json) {
        CacheStore.putString(context, PREFS, key, json);
    }
}
