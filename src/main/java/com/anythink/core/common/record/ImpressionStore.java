/*
 * A single, lazily made store of offer ids with a recorded impression, kept in the
 * offer_imp_records preferences file. Saving and expiry are handled by OfferRecordStore.
 */
package com.anythink.core.common.record;

import android.content.Context;

/** Offers whose impression was recorded, while their cache time lasts. */
public final class ImpressionStore extends OfferRecordStore {
    private static volatile ImpressionStore instance;

    private ImpressionStore(Context context) {
        super(context, "offer_imp_records");
    }

    public static ImpressionStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ImpressionStore.class) {
                if (instance == null) {
                    // Only the first caller's context is used. OfferRecordStore keeps its
                    // application context when there is one.
                    instance = new ImpressionStore(context);
                }
            }
        }
        return instance;
    }
}
