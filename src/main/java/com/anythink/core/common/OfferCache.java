/*
 * Holds bid candidates in memory by key and mirrors them to CacheStore under one fixed namespace.
 * restore must come first: it supplies the Context used by persistOffer and removeOffer and
 * reloads stored entries. putOffer only changes memory; storage is written by persistOffer, which
 * markShown and markClicked call after updating a matching offer's show or click state. A separate
 * map keeps one-shot extra strings by request id.
 */
package com.anythink.core.common;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.BidCandidate;
import com.anythink.core.common.device.CacheStore;

import codec.StringDecoder;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * 类描述：广告缓存池
 *
 */
public class OfferCache {

    private static volatile OfferCache instance;

    private static String LOG_TAG = StringDecoder.decode("", "");

    static {
        LOG_TAG = "";
    }

    /**
     * 获取单例
     */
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

    private OfferCache() {
    }

    /**
     * A ConcurrentHashMap, so null keys or values throw in putOffer and restore.
     */
    private final Map<String, BidCandidate> offers = new ConcurrentHashMap<>(8);

    /**
     * Created lazily by putExtra; null until the first extra is stored.
     */
    private Map<String, String> extras;

    /**
     * Assigned only in restore and used for every CacheStore call.
     */
    private Context context;

    /**
     * 将某条BidCandidate存入内存中；
     */
    public final void putOffer(String key, BidCandidate bidCandidate) {

        StringDecoder.decode("", "");

        StringDecoder.decode("", "");

        Objects.toString(bidCandidate);

        // Memory only; the offer reaches storage once persistOffer is called for this key.
        offers.put(key, bidCandidate);
    }

    /**
     * 将内存中的BidCandidate持久化；
     */
    public final void persistOffer(String key) {

        try {
            // Keys with no in-memory offer are not written.
            final BidCandidate bidCandidate = offers.get(key);
            if (bidCandidate != null) {
                final String offerJson = bidCandidate.toJson().toString();
                CacheStore.put(context, StringDecoder.decode("", ""), key, offerJson);
            }
        } catch (Throwable e) {
            // Serialization or storage failures are printed and swallowed, so the in-memory copy
            // can differ from storage.
            e.printStackTrace();
        }
    }

    /**
     * 根据key，从内存里移除这条BidCandidate，并清除其持久化记录;
     */
    public final BidCandidate removeOffer(String key) {
        // An empty or null key returns null without touching memory or storage.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        final BidCandidate offer = offers.remove(key);
        StringDecoder.decode("", "");

        StringDecoder.decode("", "");

        Objects.toString(offer);

        // The stored copy is deleted only when an in-memory offer existed for the key.
        if (offer != null) {
            CacheStore.remove(context, StringDecoder.decode("", ""), key);
        }
        return offer;
    }

    /**
     * 从持久化存储里，还原BidCandidate；
     */
    public final void restore(Context context) {
        // Stored before reading so that later persist and remove calls have a Context even if
        // loading fails.
        this.context = context;
        try {
            final Map<String, Object> offers = CacheStore.getAll(context, StringDecoder.decode("", ""));
            if (offers != null) {
                for (Map.Entry<String, Object> entry : offers.entrySet()) {
                    String requestId = entry.getKey();
                    final Object value = entry.getValue();
                    // Non-string values and entries BidCandidate.parse cannot turn into an offer
                    // are skipped.
                    if (value instanceof String) {
                        BidCandidate o = BidCandidate.parse((String) value);

                        if (o != null) {
                            // A stored entry replaces any in-memory offer with the same key. An
                            // exception ends the loop but keeps the entries already loaded.
                            this.offers.put(requestId, o);
                        }
                    }
                }
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * Synchronized so that the lazy creation of the map happens only once.
     */
    public final synchronized void putExtra(String requestId, String extra) {
        if (extras == null) {
            extras = new ConcurrentHashMap<>();
        }
        extras.put(requestId, extra);
    }

    /**
     * Returns null when nothing was ever stored.
     */
    public final synchronized String takeExtra(String requestId) {
        if (extras == null) {
            return null;
        }

        // Removal makes each extra readable once; a second call for the same id returns null.
        return extras.remove(requestId);
    }

    /**
     * 更新展示标记位
     */
    public final void markShown(String key, String reqId, String unitGroupId) {
        // Unknown keys and offers without a candidate are ignored.
        final BidCandidate offer = offers.get(key);
        if (offer == null) {
            return;
        }
        final AdCandidate adCandidate = offer.getCandidate();

        if (adCandidate == null) {
            return;
        }

        // Both ids must match. TextUtils.equals also treats two nulls as equal.
        if (TextUtils.equals(adCandidate.getUnitGroupId(), unitGroupId) && TextUtils.equals(offer.getRequestId(), reqId)) {

            StringDecoder.decode("", "");

            StringDecoder.decode("", "");

            StringDecoder.decode("", "");

            // The show state is persisted at once so that it survives a restore.
            offer.recordShow();
            /*  持久化展示标记位；  */
            persistOffer(key);
        }
    }

    /**
     * 更新点击标记位
     */
    public final void markClicked(String key, String reqId, String unitGroupId) {
        final BidCandidate offer = offers.get(key);
        if (offer == null) {
            return;
        }
        final AdCandidate adCandidate = offer.getCandidate();

        if (adCandidate == null) {
            return;
        }

        if (TextUtils.equals(adCandidate.getUnitGroupId(), unitGroupId) && TextUtils.equals(offer.getRequestId(), reqId)) {

            StringDecoder.decode("", "");

            StringDecoder.decode("", "");

            StringDecoder.decode("", "");

            /*  持久化点击标记位；  */
            offer.recordClick();
            persistOffer(key);
        }
    }

}
