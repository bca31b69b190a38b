package com.mbridge.msdk.e.network;

import com.mbridge.msdk.net.http.Header;

import java.util.List;

/** The answers cache of the upload queue. */
public interface Cache {
    Entry get(String key);

    void put(String key, Entry entry);

    void initialize();

    /** Marks an entry stale (fullExpire: also expired). */
    void invalidate(String key, boolean fullExpire);

    final class Entry {
        public byte[] data;
        public long ttl;
        public long softTtl;
        public List<Header> responseHeaders;

        public boolean isExpired(long now) {
            return ttl < now;
        }
    }
}
