/*
 * Process-wide map from a key built from an ad format and an id to the AdResponse last stored
 * under it; putEntry and getEntry build the key the same way, so a lookup only finds what was
 * stored with the same pair.
 */
package com.anythink.basead.click;

import com.anythink.basead.model.AdResponse;

import java.util.concurrent.ConcurrentHashMap;

import strings.StringDecoder;

public class OfferCache {

    private static volatile OfferCache instance;
    public static String tag;
    public ConcurrentHashMap<String, AdResponse> entries;

    static {
        tag = StringDecoder.decode("", "");
        tag = "";
    }

    private OfferCache() {
        entries = new ConcurrentHashMap<>();
    }

    public static OfferCache getInstance() {
        if (instance == null) {
            synchronized (OfferCache.class) {
                if (instance == null) {
                    instance = new OfferCache();
                }
            }
        }
        return instance;
    }

    /**
     * The key is the format's digits followed by the id, e.g. format 3 and id "p1" give "3p1".
     * ConcurrentHashMap rejects a null value, so a null entry throws NullPointerException.
     */
    public final void putEntry(int format, String id, AdResponse entry) {
        entries.put(format + id, entry);
    }

    public final AdResponse getEntry(int format, String id) {
        return entries.get(format + id);
    }
}
