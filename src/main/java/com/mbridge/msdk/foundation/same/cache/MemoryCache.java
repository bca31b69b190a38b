/*
 * Generic contract for a bounded in-memory key-value cache that LruMemoryCache implements for
 * bitmaps.
 */
package com.mbridge.msdk.foundation.same.cache;

import java.util.Collection;

/** A bounded in-memory cache. */
public interface MemoryCache<K, V> {
    V getValue(K key);

    boolean putValue(K key, V value);

    void removeKey(K key);

    void evictAll();

    Collection<K> keys();
}
