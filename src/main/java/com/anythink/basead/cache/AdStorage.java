/*
 * Keeps the loaded own offers, keyed by offer name, in a map shared across threads.
 */
package com.anythink.basead.cache;

import com.anythink.core.common.config2.AdOffer;

import java.util.concurrent.ConcurrentHashMap;

/** The loaded own offers, by offer name. */
public final class AdStorage {
    private static final ConcurrentHashMap<String, AdOffer> OFFERS = new ConcurrentHashMap<>();

    private AdStorage() {
    }

    public static void store(AdOffer offer) {
        // An offer without a name is not stored, and an offer with the same name replaces the
        // earlier one.
        if (offer != null && offer.getName() != null) {
            OFFERS.put(offer.getName(), offer);
        }
    }
}
