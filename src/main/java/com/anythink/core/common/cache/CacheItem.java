package com.anythink.core.common.cache;

/** One row of the bid-token table of {@code RecordCache}. */
public class CacheItem {
    public String key;
    public String token;
}
