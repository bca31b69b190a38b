/*
 * Caches server bid records per placement: an in-memory map of bid pools sits in front of a
 * database-backed record cache. getOffer loads a placement's pool from the database on first use
 * and then polls the best bid from memory. Removals and state updates are posted to TaskScheduler;
 * saves, value updates and token lookups run on the caller's thread. The record cache is created
 * lazily in each method when no app context existed at construction. A per-placement int flag is
 * also kept in CacheStore preferences.
 */
package com.anythink.core.common.cache;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.cache2.CacheDatabase;
import com.anythink.core.common.cache2.RecordCache;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.BidPool;
import com.anythink.core.common.config2.BidResponse;
import com.anythink.core.common.config2.ExpiryRecord;
import com.anythink.core.common.config2.VideoOffer;
import com.anythink.core.common.device.CacheStore;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.core.common.offer.AppIdRecorder;
import com.anythink.core.common.offer.OfferTypeRecorder;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class OfferCache {
    private static volatile OfferCache instance;
    private RecordCache cacheStore;
    /**
     * Once loaded, a placement's pool stays here: saveRecord and clearOffers write only to the
     * database, so they do not change a pool already in this map.
     */
    public ConcurrentHashMap<String, BidPool> adSources;

    private OfferCache() {
        if (SdkManager.getInstance().getAppContext() != null) {
            this.cacheStore = RecordCache.getInstance(CacheDatabase.getInstance(SdkManager.getInstance().getAppContext()));
        }
        adSources = new ConcurrentHashMap<>(3);
    }

    public static OfferCache getInstance() {
        if (instance == null) {
            synchronized (OfferCache.class) {
                if (instance == null) {
                    instance = new OfferCache();
                }
            }
        }
        return instance;
    }

    /**
     * First call per placement reads valid records from the database and keeps the pool; later
     * calls poll that same pool for the best bid matching ctag.
     */
    public final BidResponse getOffer(String placementId, String ctag) {
        BidPool pool = adSources.get(placementId);
        if (pool == null) {
            if (cacheStore == null) {
                cacheStore = RecordCache.getInstance(CacheDatabase.getInstance(SdkManager.getInstance().getAppContext()));
            }
            pool = cacheStore.getValidRecords(placementId);
            adSources.put(placementId, pool);
        }
        return pool.pollBestBid(ctag);
    }

    /**
     * The database record is removed on a scheduled task, while the preference entry under a key
     * derived from the placement ID is removed right away on the caller's thread.
     */
    public final void clearOffers(final Context ctx, final String placementId) {
        TaskScheduler.getInstance().postWithCondition(new Runnable() {
            @Override
            public final void run() {
                if (cacheStore == null) {
                    cacheStore = RecordCache.getInstance(CacheDatabase.getInstance(ctx.getApplicationContext()));
                }
                cacheStore.removeRecord(placementId);
            }
        }, 2, true);
        CacheStore.remove(ctx, codec.StringDecoder.decode("", ""),
                android.support.v4.media.f_2.j(placementId)
                        .append(codec.StringDecoder.decode("", "")).toString());
    }

    /**
     * The response is normalized before saving, so the stored record holds the re-serialized offer
     * JSON, or an empty source field if the parser rejected it.
     */
    public final void saveRecord(String placementId, BidResponse response) {
        if (cacheStore == null) {
            cacheStore = RecordCache.getInstance(CacheDatabase.getInstance(SdkManager.getInstance().getAppContext()));
        }
        parseOfferJson(response);
        cacheStore.saveRecord(placementId, response);
    }

    /**
     * adSourceId carries offer JSON text; a rejected offer clears it, an accepted one is
     * re-serialized and gets the response's expire time. Result code 67 also records the offer's
     * app ID and offer type. Any parse error is swallowed, leaving the response unchanged.
     */
    private static void parseOfferJson(BidResponse response) {
        if (!TextUtils.isEmpty(response.adSourceId)) {
            try {
                JSONObject offerJson = new JSONObject(response.adSourceId);
                VideoOffer cacheOffer = OfferParser.parseOffer(response.token, offerJson,
                        response.resultCode, true);
                if (cacheOffer == null) {
                    response.adSourceId = "";
                } else {
                    response.adSourceId = offerJson.toString();
                    cacheOffer.setExpireTime(response.expireTime);

                    if (response.resultCode == 67) {
                        AppIdRecorder.getInstance(SdkManager.getInstance().getAppContext()).record(cacheOffer.getAppId(), cacheOffer.getSourceFlag());
                        OfferTypeRecorder.getInstance(SdkManager.getInstance().getAppContext()).record(cacheOffer.getOfferType(), cacheOffer.getSourceFlag());
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * The state update runs on a scheduled task, so it may land after the caller continues.
     */
    public final void updateRecordState(final BidResponse response) {
        TaskScheduler.getInstance().postWithCondition(new Runnable() {
            @Override
            public final void run() {
                if (cacheStore == null) {
                    cacheStore = RecordCache.getInstance(CacheDatabase.getInstance(SdkManager.getInstance().getAppContext()));
                }
                cacheStore.updateRecordState(response);
            }
        }, 2, true);
    }

    /**
     * Unlike removals, this update and getOfferInfo below hit the record cache synchronously on
     * the caller's thread.
     */
    public final void storeOfferEntry(Context ctx, String placementId, String value, String ctag) {
        if (cacheStore == null) {
            cacheStore = RecordCache.getInstance(CacheDatabase.getInstance(ctx.getApplicationContext()));
        }
        cacheStore.updateValue(placementId, value, ctag);
    }

    public final ExpiryRecord getOfferInfo(Context ctx, String placementId) {
        if (cacheStore == null) {
            cacheStore = RecordCache.getInstance(CacheDatabase.getInstance(ctx.getApplicationContext()));
        }
        return cacheStore.getTokenTime(placementId);
    }

    /** A server bid that was used or dropped: its stored token row is removed. */
    public final void recordRequest(final Context ctx, final String token) {
        // A null or empty token posts no task; otherwise the token itself is the key passed to
        // removeRecord.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        TaskScheduler.getInstance().postWithCondition(new Runnable() {
            @Override
            public final void run() {
                if (cacheStore == null) {
                    cacheStore = RecordCache.getInstance(CacheDatabase.getInstance(ctx.getApplicationContext()));
                }
                cacheStore.removeRecord(token);
            }
        }, 2, true);
    }

    /**
     * Writes 1 under a preference key derived from the placement ID; readSettingFlag reads the key
     * built the same way.
     */
    public static void saveSetting(Context ctx, String placementId) {
        CacheStore.putInt(ctx, codec.StringDecoder.decode("", ""),
                android.support.v4.media.f_2.j(placementId)
                        .append(codec.StringDecoder.decode("", "")).toString(), 1);
    }

    private static boolean readSettingFlag(Context ctx, String placementId) {
        int value = CacheStore.getInt(ctx, codec.StringDecoder.decode("", ""),
                android.support.v4.media.f_2.j(placementId)
                        .append(codec.StringDecoder.decode("", "")).toString(), 0);
        // A missing entry reads as the default 0, so only an explicit 1 counts as set.
        return value == 1;
    }
}
