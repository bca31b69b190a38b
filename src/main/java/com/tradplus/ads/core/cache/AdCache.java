package com.tradplus.ads.core.cache;

/** One loaded ad held for showing, until it expires. */
public class AdCache {
    public final long loadTime;
    public final long expireMs;

    public AdCache() {
        this(System.currentTimeMillis(), 0);
    }

    public AdCache(long loadTime, long expireMs) {
        this.loadTime = loadTime;
        this.expireMs = expireMs;
    }

    /** An ad without a lifetime never expires. */
    public boolean isExpired(long now) {
        return expireMs > 0 && now - loadTime >= expireMs;
    }
}
