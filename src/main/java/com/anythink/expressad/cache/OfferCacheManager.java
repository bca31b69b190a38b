/*
 * Keeps offers for ad units in an LRU cache and reloads them later through ExpressAdController.
 * storeOffer turns the unit id into a key and reuses any entry parked in pendingItems. If the type
 * is cacheable and the entry has not expired, it puts the entry in lruCache and may schedule a
 * delayed flush. A main-looper handler turns message 1 into flushOffer for one key, and turns
 * message 2, sent by a broadcast receiver, into a flush of every cached key. flushOffer moves a
 * live entry from lruCache to pendingItems and starts a load; the next storeOffer for that key
 * takes it back out.
 */
package com.anythink.expressad.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.f_2;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import codec.StringDecoder;
import com.anythink.core.common.config.SdkManager;
import com.anythink.expressad.config.CampaignConfig;
import com.anythink.expressad.config.ConfigHolder;
import com.anythink.expressad.controller.ExpressAdController;
import com.anythink.expressad.foundation.core.FoundationConfig;
import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.foundation.tools.CryptoUtils;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public final class OfferCacheManager {
    private static String baseKey = StringDecoder.decode("", "");
    public static String keySuffix = StringDecoder.decode("", "");
    /**
     * Milliseconds between scheduling a flush and running it; the constructor replaces this
     * default with the configured seconds times 1000.
     */
    public static int messageDelay = 10000;
    public static int maxLoadCount = 3;
    public static int cacheSize = 50;
    /**
     * Entry lifetime in milliseconds, counted from the entry's time; it is also replaced from
     * config, so a configured 600 gives 600000.
     */
    public static int expireTime = 600000;
    public static final int typeOne = 1;
    public static final int typeTwo = 2;
    /**
     * typeOneLimit gates types 3 and 4, and typeTwoLimit gates types 1 and 2; a limit of zero
     * stops those types from being cached.
     */
    private static int typeOneLimit = 0;
    private static int typeTwoLimit = 0;
    /**
     * Type codes checked by storeOffer: 1 to 5 are supported and typeNone is not.
     */
    public static int typeNone = 0;
    public static int typeFirst = 1;
    public static int typeSecond = 2;
    public static int typeThird = 3;
    public static int typeFourth = 4;
    public static int typeFifth = 5;
    public static final int TYPE_IMPRESSION = 1;
    public static final int TYPE_SECONDARY = 2;

    private BroadcastReceiver receiver;
    /**
     * Entries that flushOffer has handed to a load, keyed like lruCache, kept until storeOffer
     * takes them back.
     */
    private ConcurrentHashMap<String, CacheEntry> pendingItems = new ConcurrentHashMap<>();
    private LruCache lruCache;
    /**
     * Bound to the main looper, so every flush runs on the main thread.
     */
    private final Handler handler = new CacheHandler(Looper.getMainLooper());

    public static final class SingletonHolder {
        /**
         * The JVM creates this instance once, thread-safely, when the holder class is first
         * initialised.
         */
        private static OfferCacheManager instance = new OfferCacheManager();

        private SingletonHolder() {
        }

        public static OfferCacheManager getInstance() {
            return instance;
        }
    }

    public static OfferCacheManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private OfferCacheManager() {
        // The cache is sized from cacheSize before config is read, so config values do not change
        // its capacity.
        lruCache = new LruCache(cacheSize);
        ConfigHolder.init();
        FoundationConfig.getInstance().init();
        CampaignConfig config = ConfigHolder.getConfig();
        maxLoadCount = config.getMaxLoadCount();
        messageDelay = config.getMessageDelay() * 1000;
        expireTime = config.getExpireTime() * 1000;
        typeOneLimit = config.getTypeOneLimit();
        typeTwoLimit = config.getTypeTwoLimit();
        // Registered once here; the receiver is the only sender of message 2.
        this.registerReceiver();
    }

    private void flushCachedOffers() {
        if (lruCache == null) {
            return;
        }
        // The keys are a copy, so flushOffer can remove each one from lruCache during the loop.
        // Passing STATE_DONE means a key that is missing from the cache is not rescheduled.
        Collection<String> keys = lruCache.getKeys();
        for (String key : keys) {
            this.flushOffer(key, CacheEntry.STATE_DONE);
        }
    }

    private void registerReceiver() {
        try {
            if (this.receiver == null) {
                this.receiver = new BroadcastReceiver() {

                    @Override
                    public final void onReceive(Context context, Intent intent) {
                        // On a matching action the receiver only posts message 2, so the flush
                        // runs on the handler and not inside onReceive.
                        if (StringDecoder.decode("", "")
                                .equals(intent.getAction())) {
                            handler.sendEmptyMessage(2);
                        }
                    }
                };
                Context context = SdkManager.getInstance().getAppContext();
                // Without an app context nothing is registered, and message 2 is never sent.
                if (context != null) {
                    IntentFilter filter = new IntentFilter(StringDecoder.decode("",
                            ""));
                    context.registerReceiver(this.receiver, filter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterReceiver() {
        if (this.receiver != null) {
            Context context = SdkManager.getInstance().getAppContext();
            if (context != null) {
                context.unregisterReceiver(this.receiver);
            }
        }
    }

    public final void storeOffer(String unitId, String unitSetting, CampaignInfo campaignInfo, String extra, boolean flagOne, boolean flagTwo, int type) {
        // Unsupported types (outside 1 to 5) and an empty unit id return without any effect.
        if (!isSupportedType(type) || TextUtils.isEmpty(unitId)) {
            return;
        }
        // The key is the unit id with two suffix variants removed, so ids that differ only by
        // those suffixes share one entry.
        String key = unitId.replace(StringDecoder.decode("", "") + OfferCacheManager.keySuffix, "").replace(StringDecoder.decode("", "") + OfferCacheManager.keySuffix, "");

        if (this.pendingItems == null) {
            this.pendingItems = new ConcurrentHashMap<>();
        }
        // Removing reclaims an entry that flushOffer parked. A parked entry already in STATE_DONE
        // keeps its old value.
        CacheEntry cacheEntry = this.pendingItems.remove(key);
        if (cacheEntry == null) {
            cacheEntry = new CacheEntry(unitId, unitSetting);
            cacheEntry.setType(type);
            cacheEntry.setFlagOne(flagOne);
            cacheEntry.setFlagTwo(flagTwo);
            cacheEntry.setCampaignInfo(campaignInfo);
            cacheEntry.setExtra(extra);
        } else if (cacheEntry.getState() != CacheEntry.STATE_DONE) {
            cacheEntry.setValue(unitSetting);
        }
        // For example, type 2 is cached only when typeTwoLimit is nonzero, type 4 only when
        // typeOneLimit is nonzero, and type 5 always.
        boolean isCacheable = ((isSpecialType(type) && typeOneLimit != 0) || (isTypeOneOrTwo(type) && typeTwoLimit != 0) || (type == typeFifth));
        if (!isCacheable) {
            return;
        }
        // The entry is stored only while now is earlier than its time plus expireTime. An expired
        // entry is dropped here, and it has already left pendingItems.
        if (System.currentTimeMillis() < cacheEntry.getTime() + expireTime) {
            if (lruCache == null) {
                lruCache = new LruCache(cacheSize);
            }
            lruCache.put(key, cacheEntry);
            int status = cacheEntry.getState();
            // Only a pending entry whose count is at most maxLoadCount gets a delayed flush. With
            // maxLoadCount 3, a count of 3 still schedules one.
            if (status == CacheEntry.STATE_PENDING && cacheEntry.getCount() <= maxLoadCount) {
                scheduleFlush(key);
            }
        } else {
            cacheEntry.getState();
        }
    }

    /**
     * Puts an entry without the type, expiry or scheduling checks of storeOffer, and creates the
     * cache first if needed.
     */
    private void cacheOffer(String key, CacheEntry cacheEntry) {
        if (lruCache == null) {
            lruCache = new LruCache(cacheSize);
        }
        lruCache.put(key, cacheEntry);
    }

    /**
     * Called from the handler with STATE_PENDING for one key, or with STATE_DONE for each cached
     * key.
     */
    private void flushOffer(String unitId, int state) {
        if (lruCache == null) {
            return;
        }
        CacheEntry cacheEntry = lruCache.get(unitId);
        // The entry leaves lruCache in every case, so a key is flushed from the cache at most once
        // until storeOffer puts it back.
        lruCache.remove(unitId);

        if (cacheEntry != null) {
            long validTill = cacheEntry.getTime() + expireTime;
            // Expiry here includes the boundary, so now equal to time plus expireTime still counts
            // as live. An expired entry is simply discarded.
            boolean notExpired = System.currentTimeMillis() <= validTill;
            if (notExpired) {
                cacheEntry.setState(state);
                // The entry is parked before the load starts, so a storeOffer for this key finds
                // and reuses it.
                pendingItems.put(unitId, cacheEntry);
                String s;
                if (CryptoUtils.classify(unitId) == 0) {
                    s = f_2.j(unitId).append(StringDecoder.decode("", "")).append(keySuffix).toString();
                } else {
                    s = f_2.j(unitId).append(StringDecoder.decode("", "")).append(keySuffix).toString();
                }
                CampaignInfo campaigninfo = cacheEntry.getCampaignInfo();
                // The load uses the entry's own unit id, which may still carry the suffixes that
                // were stripped from the key.
                ExpressAdController.loadAdWithConfig(SdkManager.getInstance().getAppContext(), campaigninfo, cacheEntry.getUnitId(), s, cacheEntry.isFlagOne(), cacheEntry.isFlagTwo(), cacheEntry.getType());
            }
            return;
        }
        // A key absent from the cache is retried while it sits in pendingItems unexpired. With
        // maxLoadCount 3, a count of 2 reschedules and a count of 3 does not.
        CacheEntry pendingEntry = pendingItems.get(unitId);
        if (pendingEntry != null) {
            long validTill = pendingEntry.getTime() + expireTime;
            boolean notExpired = System.currentTimeMillis() <= validTill;
            if (state != CacheEntry.STATE_DONE && notExpired && pendingEntry.getCount() < maxLoadCount) {
                scheduleFlush(unitId);
            }
        }
    }

    private void scheduleFlush(String key) {
        // Each call posts a new message and leaves earlier messages for the same key in place.
        Message msg = this.handler.obtainMessage();
        msg.what = 1;
        msg.obj = key;
        handler.sendMessageDelayed(msg, messageDelay);
    }

    private static boolean isTypeOneOrTwo(int type) {
        return type == typeFirst || type == typeSecond;
    }

    private static boolean isSpecialType(int type) {
        return type == typeFourth || type == typeThird;
    }

    private static boolean isSupportedType(int type) {
        return isSpecialType(type) || isTypeOneOrTwo(type)
                || type == typeFifth;
    }

    /**
     * Message 1 carries a key in obj and flushes that key as pending, message 2 flushes every
     * cached key, and other codes are ignored.
     */
    public static final class CacheHandler extends Handler {

        public CacheHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    Object obj = msg.obj;
                    if (obj instanceof String) {
                        String unitId = (String) obj;
                        OfferCacheManager.getInstance().flushOffer(unitId, CacheEntry.STATE_PENDING);
                    }
                    break;
                case 2:
                    OfferCacheManager.getInstance().flushCachedOffers();
                    break;
            }
        }
    }
}
