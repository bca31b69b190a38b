/*
 * Holds bitmaps in an access-ordered map and keeps a running total of their byte counts. Every
 * public method is synchronized on the cache, and each insert evicts from the least recently used
 * end until the total fits the budget.
 */
package com.mbridge.msdk.foundation.same.cache;

import android.graphics.Bitmap;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Bitmaps kept in memory up to a byte budget; the least recently used go first. */
public final class LruMemoryCache implements MemoryCache<String, Bitmap> {
    private final int maxBytes;
    /**
     * Access order: each get or put moves the entry to the end, so iteration starts at the least
     * recently used bitmap.
     */
    private final LinkedHashMap<String, Bitmap> map = new LinkedHashMap<>(0, 0.75f, true);
    private int size;

    public LruMemoryCache(int maxBytes) {
        if (maxBytes <= 0) throw new IllegalArgumentException("maxBytes <= 0");
        this.maxBytes = maxBytes;
    }

    private static int sizeOf(Bitmap b) {
        return b == null ? 0 : b.getByteCount();
    }

    @Override
    public synchronized Bitmap getValue(String key) {
        return key == null ? null : map.get(key);
    }

    @Override
    public synchronized boolean putValue(String key, Bitmap value) {
        if (key == null || value == null) return false;
        size += sizeOf(value);
        Bitmap old = map.put(key, value);
        if (old != null) size -= sizeOf(old);
        trim();
        return true;
    }

    private void trim() {
        Iterator<Map.Entry<String, Bitmap>> it = map.entrySet().iterator();
        // A bitmap larger than the whole budget evicts everything, itself included: with maxBytes
        // 100, putting a 150-byte bitmap leaves the cache empty, yet putValue still returns true.
        while (size > maxBytes && it.hasNext()) {
            size -= sizeOf(it.next().getValue());
            it.remove();
        }
    }

    @Override
    public synchronized void removeKey(String key) {
        Bitmap old = key == null ? null : map.remove(key);
        if (old != null) size -= sizeOf(old);
    }

    @Override
    public synchronized void evictAll() {
        map.clear();
        size = 0;
    }

    @Override
    public synchronized Collection<String> keys() {
        return new HashSet<>(map.keySet());
    }
}
