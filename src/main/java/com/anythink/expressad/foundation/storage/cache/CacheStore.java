package com.anythink.expressad.foundation.storage.cache;

/** A bounded key/value cache. */
public interface CacheStore<K, V> {
    boolean put(K key, V value);
}
