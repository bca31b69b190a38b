/*
 * Bounded map from string keys to ClickRecords that evicts the least recently used entry once more
 * than maxSize entries are held. The LinkedHashMap keeps access order, so get and put move a key
 * to the end and its first entry is the least recently used. currentSize mirrors the entry count
 * and changes only under the instance lock. put inserts and then trims to maxSize; evictAll trims
 * to -1, which empties the cache. The MemoryCache methods cast their Object arguments and delegate
 * to the typed methods.
 */
package com.mbridge.msdk.click.retry;

import com.mbridge.msdk.foundation.same.cache.MemoryCache;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import strings.StringDecoder;

public final class LruCache implements MemoryCache {
    private final LinkedHashMap<String, ClickRecord> map;
    private final int maxSize;
    private int currentSize;

    @Override
    public final void removeKey(Object key) {
        this.removeEntry((String) key);
    }

    @Override
    public final Object getValue(Object key) {
        return this.get((String) key);
    }

    @Override
    public final boolean putValue(Object key, Object value) {
        return this.put((String) key, (ClickRecord) value);
    }

    public LruCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException(StringDecoder.decode("", ""));
        } else {
            this.maxSize = maxSize;
            // The third argument, true, selects access order rather than insertion order, and
            // eviction depends on it.
            this.map = new LinkedHashMap<>(0, 0.75F, true);
        }
    }

    public final void removeEntry(String key) {
        if (key == null) {
            throw new NullPointerException(StringDecoder.decode("", ""));
        } else {
            synchronized (this) {
                if (this.map.remove(key) != null) {
                    --this.currentSize;
                }

            }
        }
    }

    public final ClickRecord get(String key) {
        if (key == null) {
            throw new NullPointerException(StringDecoder.decode("", ""));
        } else {
            synchronized (this) {
                ClickRecord value;
                return (value = this.map.get(key)) != null ? value : null;
            }
        }
    }

    @Override
    public final void evictAll() {
        this.trimToSize(-1);
    }

    public final boolean put(String key, ClickRecord value) {
        if (key != null && value != null) {
            synchronized (this) {
                // The count is raised first and lowered again when the key already existed, so
                // putting "a" twice leaves a count of 1.
                ++this.currentSize;
                if (this.map.put(key, value) != null) {
                    --this.currentSize;
                }
            }

            // Trimming runs after the lock is released; with maxSize 50, the 51st distinct key
            // evicts the least recently used one.
            this.trimToSize(this.maxSize);
            return true;
        } else {
            throw new NullPointerException(StringDecoder.decode("", ""));
        }
    }

    private void trimToSize(int limit) {
        while (true) {
            synchronized (this) {
                // A negative count, or a non-zero count with an empty map, means the counter and
                // the map have diverged.
                if (this.currentSize < 0 || this.map.isEmpty() && this.currentSize != 0) {
                    throw new IllegalStateException(LruCache.class.getName() + StringDecoder.decode("", ""));
                }

                // Removes one head entry per pass until the count is at or below the limit; a
                // limit of -1 removes them all.
                if (this.currentSize > limit && !this.map.isEmpty()) {
                    // the first entry in access order is the least recently used one
                    Map.Entry<String, ClickRecord> entry = this.map.entrySet().iterator().next();
                    if (entry != null) {
                        String key = entry.getKey();
                        ClickRecord value = entry.getValue();
                        try {
                            this.map.remove(key);
                            --this.currentSize;
                        } catch (Throwable ignored) {
                        }
                        continue;
                    }
                }
                return;
            }
        }
    }

    @Override
    public final Collection<String> keys() {
        synchronized (this) {
            // Returns a snapshot, so callers can iterate while the cache changes.
            return new HashSet<>(this.map.keySet());
        }
    }

    @Override
    public final synchronized String toString() {
        return String.format(StringDecoder.decode("", ""), this.maxSize);
    }
}
