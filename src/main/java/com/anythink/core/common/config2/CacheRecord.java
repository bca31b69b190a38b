package com.anythink.core.common.config2;

/** A ready ad kept for a placement: when it was cached and until when its strategy holds. */
public class CacheRecord {
    public final long cacheTime;
    public final long expireTime;

    public CacheRecord(long cacheTime, long expireTime) {
        this.cacheTime = cacheTime;
        this.expireTime = expireTime;
    }

    public final boolean isValid() {
        return expireTime <= 0 || System.currentTimeMillis() < expireTime;
    }
}
