/*
 * A single, lazily made store of clicked offer ids, kept in the offer_click_records preferences
 * file. Saving and expiry are handled by OfferRecordStore.
 */
package com.anythink.core.common.record;

import android.content.Context;

/** Offers whose click was recorded, while their cache time lasts. */
public final class ClickStore extends OfferRecordStore {
    private static volatile ClickStore instance;

    private ClickStore(Context context) {
        super(context, "offer_click_records");
    }

    public static ClickStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ClickStore.class) {
                if (instance == null) {
                    // Only the first caller's context is used. OfferRecordStore keeps its
                    // application context when there is one.
                    instance = new ClickStore(context);
                }
            }
        }
        return instance;
    }
}
