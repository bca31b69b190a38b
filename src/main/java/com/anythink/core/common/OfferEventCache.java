package com.anythink.core.common;

import android.content.Context;

import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.device.CacheStore;

import org.json.JSONObject;

/** Keeps the data of own-offer tracking requests that failed on the network, until the offer expires. */
public final class OfferEventCache {
    private static final String FILE = "mediation_offer_events";
    private static final OfferEventCache INSTANCE = new OfferEventCache();

    public static OfferEventCache getInstance() {
        return INSTANCE;
    }

    /** Network-level failures (negative codes) are worth keeping; a server answer is not. */
    public boolean shouldCache(int errorCode) {
        return errorCode < 0;
    }

    public void save(String key, String data, long expireTime) {
        Context context = SdkManager.getInstance().getAppContext();
        if (context == null || key == null) {
            return;
        }
        try {
            CacheStore.putString(context, FILE, key,
                    new JSONObject().put("data", data).put("expire", expireTime).toString());
        } catch (Exception e) {
        }
    }
}
