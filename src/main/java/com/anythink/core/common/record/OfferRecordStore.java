package com.anythink.core.common.record;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.device.CacheStore;

import java.util.Map;

/**
 * Offer ids remembered with the time they stay valid (their cache time from the response), in one preferences
 * file; expired ones are dropped when a record is saved.
 */
public abstract class OfferRecordStore {
    private final Context context;
    private final String file;

    protected OfferRecordStore(Context context, String file) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.file = file;
    }

    /** Remembers {@code id} for {@code cacheSeconds} (no time: one day). */
    public final synchronized void saveRecord(String id, long cacheSeconds) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        long now = System.currentTimeMillis();
        long keepMillis = cacheSeconds > 0 ? cacheSeconds * 1000L : 24L * 60 * 60 * 1000;
        dropExpired(now);
        CacheStore.putLong(context, file, id, now + keepMillis);
    }

    private void dropExpired(long now) {
        Map<String, Object> all = CacheStore.getAll(context, file);
        if (all == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : all.entrySet()) {
            Object until = entry.getValue();
            if (!(until instanceof Long) || (Long) until <= now) {
                CacheStore.remove(context, file, entry.getKey());
            }
        }
    }
}
