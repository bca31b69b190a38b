package com.anythink.core.basead;

import android.content.Context;

import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.device.CacheStore;

/**
 * Own-network ad requests: hands a request for a unit to the own-network loader that registered, and keeps
 * the last response of each request key (so a loader can serve it again).
 */
public final class AdRequestDispatcher {
    private static final String PREFS = "own_ad_responses";
    private static volatile AdRequestDispatcher instance;
    private volatile Loader loader;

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

    /** The own-network loader. */
    public interface Loader {
        void load(Context context, Request request);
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

    /** Passes the request to the registered loader; false when none is registered. */
    public static boolean dispatch(Context context, Request request) {
        Loader target = getInstance().loader;
        if (target == null || request == null) {
            return false;
        }
        target.load(context, request);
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
