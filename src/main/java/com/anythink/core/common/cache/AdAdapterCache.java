/*
 * Keeps one prepared network adapter per placement ID in a process-wide singleton, so an ad can be
 * reused instead of built again. createAdHolder creates and initializes the adapter only when a
 * non-expired bid exists for the offer and the placement's group cache yields no candidate. The
 * holder stores it in a concurrent map keyed by placement ID. Before prepareAd or isAdReady can
 * build the ready item, setRequestInfo must have supplied tracking config. getCachedOffer only
 * returns an item that was already prepared, and releaseAdHolder clears the holder's adapter when
 * the ctag matches.
 */
package com.anythink.core.common.cache;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.BaseAd;
import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.common.AdCacheManager2;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdBaseItem;
import com.anythink.core.common.config2.AdCache3;
import com.anythink.core.common.config2.AdCacheItem;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.BidResponse;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.device.AdInfoHelper;
import com.anythink.core.common.device.AdapterFactory;
import com.anythink.core.common.device.CommonUtils;
import com.anythink.core.bidding.BidCache;
import com.anythink.core.notice.BidNoticeHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdAdapterCache {
    private final String simpleName;
    private static volatile AdAdapterCache instance;
    private Map<String, CachedAdHolder> adCache;

    private AdAdapterCache() {
        simpleName = getClass().getSimpleName();
        adCache = new ConcurrentHashMap<>();
    }

    public static AdAdapterCache getInstance() {
        if (instance == null) {
            synchronized (AdAdapterCache.class) {
                if (instance == null) {
                    instance = new AdAdapterCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for an empty placement ID, a null offer, an existing group candidate, a missing
     * or expired bid, a null adapter or failed initialization; nothing is stored in any of those
     * cases.
     */
    public final CachedAdHolder createAdHolder(Context ctx, String placementId, String ctag, AdCandidate offer,
                                                      PlacementConfig2 config, Map<String, Object> localExtra) {
        if (TextUtils.isEmpty(placementId) || offer == null) {
            return null;
        }
        AdCache3 cacheGroup = AdCacheManager2.getInstance().getGroup(placementId, offer);
        if (cacheGroup != null) {
            // If the group cache for this placement and offer already produces a result, no
            // separate holder is built.
            if (cacheGroup.collectCandidates(null).getResult() != null) {
                return null;
            }
        }
        // The map is keyed only by placement ID, so a live holder is returned even if it was built
        // for a different offer; a released holder (null adapter) falls through and gets replaced.
        CachedAdHolder existingHolder = adCache.get(placementId);
        if (existingHolder != null) {
            ATBaseAdAdapter existingAdapter = existingHolder.adapter;
            if (existingAdapter != null) {
                return existingHolder;
            }
        }

        BidResponse bid = BidCache.getInstance().getBid(placementId, offer);
        codec.StringDecoder.decode("", "");
        codec.StringDecoder.decode("", "");
        if (bid != null) {
            bid.isExpired();
        }
        if (bid == null || bid.isExpired()) {
            return null;
        }

        // The bid is bound before the adapter is created and before buildParams runs, so both see
        // the offer with its bid attached.
        offer.bind(bid, 0, 2, 1);

        ATBaseAdAdapter adapter = AdapterFactory.createAdapter(offer);
        if (adapter == null) {
            return null;
        }

        // Init parameters come from the placement config for this ctag, placement and offer;
        // localExtra is passed through unchanged.
        boolean initialized = adapter.internalInitNetworkObjectByPlacementId(ctx,
                config.buildParams(ctag, placementId, offer), localExtra);
        codec.StringDecoder.decode("", "");
        if (!initialized) {
            return null;
        }

        CachedAdHolder holder = new CachedAdHolder();
        holder.adapter = adapter;
        holder.offer = offer;
        // put overwrites any earlier holder for the placement, including one whose adapter was
        // released.
        adCache.put(placementId, holder);
        return holder;
    }

    /**
     * Does not call prepareAd: it returns null unless prepareAd (directly or through isAdReady)
     * already built a ready item that still reports usable.
     */
    public final AdCacheItem getCachedOffer(String placementId) {
        if (!TextUtils.isEmpty(placementId)) {
            CachedAdHolder holder = adCache.get(placementId);
            if (holder != null) {
                ATBaseAdAdapter adapter = holder.adapter;
                if (adapter != null) {
                    AdCacheItem readyAd = holder.getReadyAd();
                    if (readyAd != null && readyAd.isUsable()) {
                        codec.StringDecoder.decode("", "");
                        holder.getEcpm();
                        return readyAd;
                    }
                }
            }
        }

        codec.StringDecoder.decode("", "");
        return null;
    }

    /**
     * Only a holder whose offer unit ID equals ctag is released; the holder stays in the map with
     * its offer, so the next createAdHolder builds a fresh adapter for it.
     */
    public final void releaseAdHolder(String placementId, String ctag) {
        if (!TextUtils.isEmpty(placementId)) {
            CachedAdHolder holder = adCache.get(placementId);
            if (holder != null) {
                if (holder.offer != null && holder.offer.getUnitId().equals(ctag)) {
                    codec.StringDecoder.decode("", "");
                    codec.StringDecoder.decode("", "");
                    holder.release();
                }
            }
        }
    }

    /**
     * Inner holder whose synchronized methods lock on the holder itself, so prepareAd, release and
     * getReadyAd cannot interleave on one placement; getOfferData is not synchronized.
     */
    public final class CachedAdHolder {
        private ATBaseAdAdapter adapter;
        private AdCandidate offer;
        private AdCacheItem readyAd;
        private String requestId;
        private BaseAd baseAd;
        private OfferInfo trackingConfig;

        public final synchronized AdCacheItem getReadyAd() {
            return readyAd;
        }

        public final synchronized void release() {
            this.adapter = null;
            this.baseAd = null;
            this.readyAd = null;
        }

        /**
         * Readiness is checked through prepareAd, so a true result also leaves the built item
         * cached in readyAd.
         */
        public final synchronized boolean isAdReady() {
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
            return this.prepareAd() != null;
        }

        public final synchronized double getEcpm() {
            return CommonUtils.getPrice(offer);
        }

        /**
         * Must run before prepareAd: without tracking config, prepareAd returns null.
         */
        public final synchronized void setRequestInfo(String requestId, OfferInfo trackingConfig) {
            this.requestId = requestId;
            this.trackingConfig = trackingConfig;
        }

        public final AdCandidate getOfferData() {
            return this.offer;
        }

        /**
         * Returns the cached item once built; otherwise asks the adapter for readiness, and on
         * success fills tracking and bid info and caches a new item.
         */
        public final synchronized AdCacheItem prepareAd() {
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
            AdBaseItem trackingConfig = this.trackingConfig;
            if (this.adapter == null) {
                return null;
            }
            if (trackingConfig == null) {
                return null;
            }
            AdCacheItem readyAd = this.readyAd;
            if (readyAd != null) {
                return readyAd;
            }
            // Cleared so a base ad from an earlier failed attempt is not attached to this one.
            this.baseAd = null;
            boolean ready = true;
            // One network type is ready once it hands out a base ad object
            if (TextUtils.equals(trackingConfig.getNetworkFirmId(), codec.StringDecoder.decode("", ""))) {
                this.baseAd = this.adapter.getBaseAdObject(SdkManager.getInstance().getAppContext());

                if (this.baseAd == null) {
                    ready = false;
                }
            }
            else {
                // Other network types rely on the adapter's own readiness check.
                ready = this.adapter.internalIsAdReady();
            }

            if (ready) {
                // Tracking data is completed before the base ad copies the adapter's tracking info
                // and before bid info is bound, so both see the filled values.
                this.trackingConfig.setMediaType(12);
                AdInfoHelper.applyAdapterInfo(this.adapter, this.trackingConfig, offer);
                if (this.baseAd != null) {
                    this.baseAd.setTrackingInfo(this.adapter.getTrackingInfo().copy());
                }
                offer.getUnit().setRequestId(this.requestId);
                BidNoticeHelper.bindBidInfo(this.adapter, offer, this.trackingConfig, this.baseAd);

                this.readyAd = new AdCacheItem();
                this.readyAd.setAdapter(this.adapter);
                // The cache time is now; the valid duration and the offer's creation time are
                // stored next to it for later usability checks.
                this.readyAd.setCacheTime(System.currentTimeMillis());
                this.readyAd.setValidTime(offer.getValidDuration());
                this.readyAd.setMaxAge(offer.getCreateTime());
                this.readyAd.setLabel(codec.StringDecoder.decode("", ""));

                if (this.baseAd != null) {
                    this.readyAd.setBaseAd(this.baseAd);
                }
                return this.readyAd;
            }
            // Reached only when not ready, where readyAd is still null, so nothing is cached and
            // the next call retries the readiness check.
            return readyAd;
        }
    }
}
