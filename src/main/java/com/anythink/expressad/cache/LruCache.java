/*
 * Keeps up to a fixed number of cache entries keyed by string and drops the least recently used
 * ones once that number is passed. A LinkedHashMap in access order holds the entries, so get and
 * put both move a key to the end of the iteration order. Every entry counts as one unit through
 * sizeOf, so size tracks the number of keys. put adds to size and then calls trimToSize, which
 * removes entries from the front until size fits maxSize. All map and size access locks on the
 * instance.
 */
package com.anythink.expressad.cache;

import codec.StringDecoder;
import com.anythink.expressad.foundation.storage.cache.CacheStore;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache implements CacheStore<String, CacheEntry> {
    private final LinkedHashMap<String, CacheEntry> map;
    /**
     * Running total of sizeOf units, here one per entry; trimToSize compares it with the map to
     * detect a mismatch.
     */
    private int size;
    private final int maxSize;

    public LruCache(int maxSize) {
        // A maximum of zero or less is rejected, because trimToSize would then empty the cache
        // after every put.
        if (maxSize <= 0) {
            throw new IllegalArgumentException(StringDecoder.decode("", ""));
        }
        this.maxSize = maxSize;
        // access order, so the first entry is the least recently used one
        this.map = new LinkedHashMap<>(0, 0.75f, true);
    }

    public final void removeKey(Object key) {
        remove((String) key);
    }

    public final Object getByKey(Object key) {
        return get((String) key);
    }

    public final CacheEntry get(String key) {
        if (key == null) {
            throw new NullPointerException(StringDecoder.decode("", ""));
        } else {
            synchronized (this) {
                CacheEntry mapValue = map.get(key);
                if (mapValue != null) {
                    return mapValue;
                }
            }
        }
        return null;
    }

    @Override
    public final boolean put(String key, CacheEntry value) {
        if (key == null || value == null) {
            throw new NullPointerException(StringDecoder.decode("", ""));
        } else {
            synchronized (this) {
                // Size is counted up before the put and back down if the key already existed. With
                // 3 keys, adding a fourth gives 4, while replacing an existing key gives 3+1-1=3.
                this.size += sizeOf();
                CacheEntry previous = this.map.put(key, value);
                if (previous != null) {
                    this.size -= sizeOf();
                }
            }
            // Trimming runs outside this block and takes the lock again for each removal. With
            // maxSize 50, the 51st distinct key raises size to 51 and evicts the least recently
            // read or written key.
            this.trimToSize(maxSize);
            return true;
        }
    }

    public final void remove(String key) {
        if (key == null) {
            throw new NullPointerException(StringDecoder.decode("", ""));
        } else {
            synchronized (this) {
                CacheEntry previous = this.map.remove(key);
                if (previous != null) {
                    this.size -= sizeOf();
                }
            }
        }
    }

    private void trimToSize(int maxSize) {
        while (true) {
            synchronized (this) {
                // A negative size, or an empty map with a size left over, means the count no
                // longer matches the map.
                if (this.size < 0 || (this.map.isEmpty() && this.size != 0)) {
                    throw new IllegalStateException(LruCache.class.getName() + StringDecoder.decode("", ""));
                }
                if (this.size <= maxSize || this.map.isEmpty()) {
                    return;
                }
                Map.Entry<String, CacheEntry> toRemoved = map.entrySet().iterator().next();
                if (toRemoved == null) {
                    return;
                }
                String eldestKey = toRemoved.getKey();
                toRemoved.getValue();
                try {
                    this.map.remove(eldestKey);
                    this.size -= sizeOf();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    private static int sizeOf() {
        return 1;
    }

    @Override
    public final synchronized String toString() {
        return String.format(StringDecoder.decode("", ""), maxSize);
    }

    public final void evictAll() {
        // A limit of -1 can never be met, so the loop removes entries until the map is empty and
        // then returns with size 0.
        trimToSize(-1);
    }

    public final Collection<String> getKeys() {
        synchronized (this) {
            // A copy is returned, so callers can remove keys while iterating without touching the
            // live key set.
            return new HashSet<>(map.keySet());
        }
    }
}
