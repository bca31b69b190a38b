/*
 * Wraps one cached ad, made of an adapter and optionally a loaded BaseAd, with the timing and
 * reference-count state that decides whether it can still be shown. Timing comes from cacheTime
 * plus validTime (isWithinValidTime) and cacheTime plus maxAge (isFresh, getExpireTime).
 * setCacheTime marks the item fresh, and setRefCount with a positive count clears that mark.
 * isUsable, which AdCache3 uses to prune entries, requires both the valid window and isReady, and
 * isReady fails once the item is destroyed or referenced. compareTo ranks items by price, then
 * unit group order, then expire time, and destroy2 schedules teardown of the adapter and ad on the
 * SDK's task runner.
 */
package com.anythink.core.common.config2;

import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.BaseAd;
import com.anythink.core.common.config.AdInfoFactory;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.device.CommonUtils;

import textutil.TextJoin;

public class AdCacheItem implements Comparable {
    private ATBaseAdAdapter adapter;
    private BaseAd baseAd;
    private long cacheTime;
    private String className = getClass().getSimpleName();
    private boolean destroyed;
    private String label = TextJoin.join("", "");
    private long maxAge;
    private int maxAgeUnused;
    /**
     * Positive while the item is in use; a positive count blocks both isReady and the deferred
     * teardown in destroy2.
     */
    private int refCount;
    /**
     * Set to 1 by setCacheTime and reset to 0 when setRefCount receives a positive count; isFresh
     * requires 1.
     */
    private int state;
    private long validTime;

    /**
     * These static accessors let the Runnable in destroy2 read the current field values when it
     * runs, not the values at posting time.
     */
    public static ATBaseAdAdapter getAdapterOf(AdCacheItem adCacheItem) {
        return adCacheItem.adapter;
    }

    public static BaseAd getBaseAdOf(AdCacheItem adCacheItem) {
        return adCacheItem.baseAd;
    }

    public static int getRefCountOf(AdCacheItem adCacheItem) {
        return adCacheItem.refCount;
    }

    // Orders by descending price, then ascending unit group order, then ascending expire time.
    @Override
    public int compareTo(Object obj) {
        AdCacheItem adCacheItem = (AdCacheItem) obj;
        AdCandidate unitGroupInfo = this.adapter.getUnitGroupInfo();
        AdCandidate unitGroupInfo2 = adCacheItem.adapter.getUnitGroupInfo();
        if (CommonUtils.getPrice(unitGroupInfo) > CommonUtils.getPrice(unitGroupInfo2)) {
            return -1;
        }
        // Example: with equal prices, sortOrder 1 against 3 returns -1, so the lower order sorts
        // first; with equal orders, the earlier expire time sorts first.
        if (CommonUtils.getPrice(unitGroupInfo) == CommonUtils.getPrice(unitGroupInfo2)) {
            int order = unitGroupInfo.sortOrder;
            int otherOrder = unitGroupInfo2.sortOrder;
            if (order < otherOrder) {
                return -1;
            }
            if (order == otherOrder) {
                if (getExpireTime() < adCacheItem.getExpireTime()) {
                    return -1;
                }
                return getExpireTime() == adCacheItem.getExpireTime() ? 0 : 1;
            }
            return 1;
        }
        // A lower price sorts after, so a sorted list runs from the highest price first.
        return 1;
    }

    public final ATBaseAdAdapter getAdapter() {
        return this.adapter;
    }

    public final boolean isReady() {
        try {
            if (this.destroyed) {
                return false;
            }
            // A referenced item is not offered again until its count drops to zero or below.
            if (this.refCount > 0) {
                return false;
            }
            // When both the adapter and the loaded ad are present, the item is treated as ready
            // without asking the adapter.
            if (this.adapter != null && this.baseAd != null) {
                return true;
            }
            try {
                // Looper.prepare throws if the thread already has a Looper, hence the check; any
                // failure here is ignored and the adapter check still runs.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
            } catch (Throwable unused) {
            }
            ATBaseAdAdapter aTBaseAdAdapter = this.adapter;
            if (aTBaseAdAdapter != null) {
                return aTBaseAdAdapter.internalIsAdReady();
            }
        } catch (Exception e) {
            TextJoin.join("", "");
            TextJoin.join("", "");
            e.getMessage();
        }
        return false;
    }

    public final synchronized void destroy2() {
        // Idempotent: only the first call flags the item and may schedule teardown.
        if (this.destroyed) {
            return;
        }
        this.destroyed = true;
        // If the item is still referenced at this moment, no teardown is posted; it stays flagged
        // destroyed, so isReady keeps returning false, but this method never destroys the adapter
        // or ad in that case.
        if (this.refCount <= 0) {
            SdkManager.getInstance().postTask(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // The reference count is checked again when the task runs, because it may
                        // have risen after posting.
                        if (AdCacheItem.getRefCountOf(AdCacheItem.this) <= 0) {
                            if (AdCacheItem.getAdapterOf(AdCacheItem.this) != null) {
                                AdCacheItem.getAdapterOf(AdCacheItem.this).internalDestory();
                            }
                            if (AdCacheItem.getBaseAdOf(AdCacheItem.this) != null) {
                                AdCacheItem.getBaseAdOf(AdCacheItem.this).destroy();
                            }
                        }
                    } catch (Throwable unused) {
                    }
                }
            });
        }
    }

    public final ATAdInfo getAdInfo() {
        BaseAd baseAd = this.baseAd;
        ATBaseAdAdapter aTBaseAdAdapter = this.adapter;
        // Prefers info built from the loaded ad plus the adapter, falls back to the adapter alone,
        // and returns null when neither is set.
        return baseAd != null ? AdInfoFactory.create(baseAd, aTBaseAdAdapter) : aTBaseAdAdapter != null ? AdInfoFactory.create(aTBaseAdAdapter) : null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(TextJoin.join("", ""));
        sb.append(this.adapter.getUnitGroupInfo().toString());
        sb.append(TextJoin.join("", ""));
        android.support.v4.media.a_2.s(sb, this.refCount, "", "");
        android.support.v4.media.h.m(sb, this.validTime, "", "");
        android.support.v4.media.a_2.s(sb, this.state, "", "");
        return android.support.v4.media.h.f(sb.append(this.cacheTime + this.maxAge).append(TextJoin.join("", "")), this.destroyed, '}');
    }

    /**
     * Same ordering as compareTo.
     */
    private int compareWith(AdCacheItem adCacheItem) {
        AdCandidate unitGroupInfo = this.adapter.getUnitGroupInfo();
        AdCandidate unitGroupInfo2 = adCacheItem.adapter.getUnitGroupInfo();
        if (CommonUtils.getPrice(unitGroupInfo) > CommonUtils.getPrice(unitGroupInfo2)) {
            return -1;
        }
        if (CommonUtils.getPrice(unitGroupInfo) == CommonUtils.getPrice(unitGroupInfo2)) {
            int order = unitGroupInfo.sortOrder;
            int otherOrder = unitGroupInfo2.sortOrder;
            if (order < otherOrder) {
                return -1;
            }
            if (order == otherOrder) {
                if (getExpireTime() < adCacheItem.getExpireTime()) {
                    return -1;
                }
                return getExpireTime() == adCacheItem.getExpireTime() ? 0 : 1;
            }
            return 1;
        }
        return 1;
    }

    public final boolean isFresh() {
        // Example: with cacheTime 1000 and maxAge 500, the item stays fresh while the clock is
        // below 1500, as long as state is 1.
        return this.state == 1 && System.currentTimeMillis() - this.cacheTime < this.maxAge;
    }

    public final long getExpireTime() {
        return this.cacheTime + this.maxAge;
    }

    public final int getRefCount() {
        return this.refCount;
    }

    public final void setMaxAge(long maxAge) {
        this.maxAge = maxAge;
    }

    public final void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public final void setCacheTime(long cacheTime) {
        // Restamping the cache time is the only shown way to set state back to 1, since
        // setRefCount never restores it.
        this.state = 1;
        this.cacheTime = cacheTime;
    }

    public final void setRefCount(int refCount) {
        this.refCount = refCount;
        if (refCount > 0) {
            this.state = 0;
        }
    }

    public final void setAdapter(ATBaseAdAdapter aTBaseAdAdapter) {
        this.adapter = aTBaseAdAdapter;
    }

    public final void setBaseAd(BaseAd baseAd) {
        this.baseAd = baseAd;
    }

    public final void setLabel(String str) {
        this.label = str;
    }

    private long getValidTime() {
        return this.validTime;
    }

    private long getCacheTime() {
        return this.cacheTime;
    }

    public final BaseAd getBaseAd() {
        return this.baseAd;
    }

    public final boolean isDestroyed() {
        return this.destroyed;
    }

    public final OfferInfo getTrackingInfo() {
        BaseAd baseAd = this.baseAd;
        if (baseAd != null) {
            return baseAd.getDetail();
        }
        // Without a loaded ad, the adapter supplies the tracking info; AdCache3.release reads the
        // placement id from this.
        return this.adapter.getTrackingInfo();
    }

    public final boolean isWithinValidTime() {
        // Example: cacheTime 1000 with validTime 300 stays valid until the clock reaches 1300; a
        // validTime of zero makes the item invalid at once unless cacheTime lies in the future.
        return this.cacheTime + this.validTime > System.currentTimeMillis();
    }

    public final boolean isUsable() {
        // The time check runs first, so an expired item never reaches isReady, with its Looper
        // setup and adapter call.
        return isWithinValidTime() && isReady();
    }

    public final String getLabel() {
        return this.label;
    }

    public final double getPriority() {
        // Same price measure that compareTo and AdCache3.collectCandidates order by.
        return CommonUtils.getPrice(this.adapter.getUnitGroupInfo());
    }
}
