/*
 * Keeps one placement's request settings together with a map of CacheEntry records keyed by
 * string. The map is created only on the first putEntry, so getEntry returns null until then.
 * toString prints the scalar fields only and leaves the map out. CacheEntry is a plain mutable
 * record with no equality methods.
 */
package com.anythink.core.common.config2;

import java.util.concurrent.ConcurrentHashMap;

public final class AdCache2 {

    public int priority;
    public String placementId;
    public int timeout;
    public int retryCount;
    public long expireTime;
    public String requestId;
    public String adSource;
    /**
     * Stays null until the first putEntry. It is public, so callers can also assign or clear it
     * directly.
     */
    public ConcurrentHashMap<String, CacheEntry> entries;

    /**
     * Reads the field once into a local, so a concurrent assignment between the null check and the
     * lookup cannot cause a NullPointerException. It returns null both before any entry exists and
     * for an absent key. Once the map exists, a null key throws NullPointerException from
     * ConcurrentHashMap.
     */
    public final CacheEntry getEntry(String key) {
        ConcurrentHashMap<String, CacheEntry> entries = this.entries;
        if (entries != null) {
            return entries.get(key);
        }

        return null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("");
        sb.append("").append(priority).append("");
        sb.append("").append(placementId).append('\'');
        sb.append("").append(timeout).append("");
        sb.append("").append(retryCount).append("");
        sb.append("").append(expireTime).append("");
        sb.append("").append(requestId).append('\'');
        sb.append("").append(adSource).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public static final class CacheEntry {

        public long timestamp;
        public String networkName;
        public String appKey;
        public String placementKey;
        public int adType;
        public int sortOrder;

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("");
            sb.append("").append(networkName).append('\'');
            sb.append("").append(appKey).append('\'');
            sb.append("").append(placementKey).append('\'');
            sb.append("").append(adType).append("");
            sb.append("").append(sortOrder).append("");
            sb.append("").append(timestamp).append('}');
            return sb.toString();
        }

    }

    /**
     * Synchronized so two first calls cannot each create a map, with one of them losing its entry.
     * A later put with the same key replaces the earlier entry. ConcurrentHashMap rejects a null
     * key or entry with NullPointerException.
     */
    public final synchronized void putEntry(String placementId, CacheEntry entry) {
        if (this.entries == null) {
            this.entries = new ConcurrentHashMap<>(3);
        }

        this.entries.put(placementId, entry);
    }

}
