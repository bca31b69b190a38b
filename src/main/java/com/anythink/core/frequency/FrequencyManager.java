/*
 * Enforces daily and hourly caps per placement and per ad unit. getOrCreateRecord keeps one
 * AdCache2 per placement key in records, loading it from CapStorage on first use. It zeroes
 * counters when the formatted day or hour differs from the stored strings, and getUnitRecord does
 * the same for a unit's CacheEntry. isFrequencyCapped and isOfferCapped compare these counters
 * with limits, where -1 means no limit, and recordImpression increments both levels and saves the
 * entry. In AdCache2, timeout and retryCount are the day and hour counts and adSource and
 * requestId the day and hour strings; in CacheEntry the same roles fall to adType, sortOrder,
 * placementKey and appKey.
 */
package com.anythink.core.frequency;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.common.ExtrasStore;
import com.anythink.core.common.cache2.CacheDatabase;
import com.anythink.core.common.cache2.CapStorage;
import com.anythink.core.common.config2.AdCache2;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.task.TaskScheduler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public class FrequencyManager {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile FrequencyManager instance;
    private final String tag = getClass().getSimpleName();
    public CapStorage storage;
    public ConcurrentHashMap<String, AdCache2> records;
    public Context context;
    /**
     * The current time formatted with these two patterns is compared against stored strings. A
     * change in the day format zeroes both counters; a change in the hour format zeroes only the
     * hourly ones.
     */
    public SimpleDateFormat dayFormat;
    public SimpleDateFormat hourFormat;

    private FrequencyManager(Context context) {
        this.storage = CapStorage.create(CacheDatabase.getInstance(context));
        this.records = new ConcurrentHashMap<>(3);
        this.context = context;
        this.dayFormat = new SimpleDateFormat(codec.StringDecoder.decode("", ""));
        this.hourFormat = new SimpleDateFormat(codec.StringDecoder.decode("", ""));
    }

    /**
     * Only the first caller's Context is used; later calls ignore their argument.
     */
    public static FrequencyManager getInstance(Context ctx) {
        FrequencyManager fm = instance;
        if (fm == null) {
            synchronized (FrequencyManager.class) {
                fm = instance;
                if (fm == null) {
                    fm = new FrequencyManager(ctx);
                    instance = fm;
                }
            }
        }
        return fm;
    }

    /**
     * Posts a task that saves the current day string to storage.
     */
    public final void refreshDate() {
        TaskScheduler.getInstance().postWithCondition(new Runnable() {
            @Override
            public final void run() {
                FrequencyManager fm = FrequencyManager.this;
                fm.storage.saveDate(fm.dayFormat.format(new Date(System.currentTimeMillis())));
            }
        }, 2, true);
    }

    /**
     * A null config or two -1 limits mean no cap. The daily count is checked before the hourly
     * one: with dayLimit 5, hourLimit -1 and a daily count of 5, the result is true.
     */
    public final boolean isFrequencyCapped(PlacementConfig2 config, String key) {
        if (config == null) {
            return false;
        }
        if (config.getDayLimit() == -1 && config.getHourLimit() == -1) {
            return false;
        }
        AdCache2 rec = getOrCreateRecord(key, config.getPriority());
        int dayCount = rec != null ? rec.timeout : 0;
        int hourCount = rec != null ? rec.retryCount : 0;

        if (config.getDayLimit() != -1 && dayCount >= config.getDayLimit()) {
            return true;
        } else

        if (config.getHourLimit() != -1 && hourCount >= config.getHourLimit()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * candidate must be non-null. A unit with no entry yet is never capped, and the hourly limit
     * is checked first.
     */
    public final boolean isOfferCapped(String key, AdCandidate candidate, int priority) {
        if (candidate.getHourLimit() == -1 && candidate.getDayLimit() == -1) {
            return false;
        }
        AdCache2.CacheEntry entry = getUnitRecord(key, candidate.getUnitId(), priority);
        if (entry == null) {
            return false;
        }
        if (candidate.getHourLimit() != -1 && entry.sortOrder >= candidate.getHourLimit()) {
            return true;
        } else
        if (candidate.getDayLimit() != -1 && entry.adType >= candidate.getDayLimit()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Rollover of a cached record happens outside the lock. Example: a stored day that differs
     * from today zeroes both counts; the same day with a different hour zeroes only the hourly
     * count. A key missing from records is loaded under the per-key lock from ExtrasStore.
     */
    public final AdCache2 getOrCreateRecord(String key, int priority) {
        long now = System.currentTimeMillis();
        String day = this.dayFormat.format(new Date(now));
        String hour = this.hourFormat.format(new Date(now));
        AdCache2 rec = this.records.get(key);

        if (rec != null) {
            if (!TextUtils.equals(rec.adSource, day)) {
                codec.StringDecoder.decode("", "");
                codec.StringDecoder.decode("", "");
                rec.timeout = 0;
                rec.adSource = day;
                rec.retryCount = 0;
                rec.requestId = hour;
            } else if (!TextUtils.equals(rec.requestId, hour)) {
                codec.StringDecoder.decode("", "");
                codec.StringDecoder.decode("", "");
                rec.retryCount = 0;
                rec.requestId = hour;
            }
        }
        synchronized (ExtrasStore.getInstance().getLock(key)) {
            if (rec == null) {
                codec.StringDecoder.decode("", "");
                // priority is only used when storage has nothing and a fresh record is built.
                rec = this.storage.load(key, day, hour);
                if (rec == null) {
                    codec.StringDecoder.decode("", "");
                    rec = new AdCache2();
                    rec.placementId = key;
                    rec.priority = priority;
                }
                // Stamping the current day and hour means the next call sees no rollover.
                rec.adSource = day;
                rec.requestId = hour;
                this.records.put(key, rec);
            }
        }
        return rec;
    }

    /**
     * Returns null when the placement has no entry for this unit. The entry rolls over against its
     * record's day and hour strings, which getOrCreateRecord has just brought up to date.
     */
    public final AdCache2.CacheEntry getUnitRecord(String key, String adSourceId, int priority) {
        AdCache2 rec = getOrCreateRecord(key, priority);
        if (rec == null) {
            return null;
        }
        AdCache2.CacheEntry entry = rec.getEntry(adSourceId);
        if (entry == null) {
            return null;
        }
        if (!TextUtils.equals(entry.placementKey, rec.adSource)) {
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
            entry.placementKey = rec.adSource;
            entry.adType = 0;
            entry.appKey = rec.requestId;
            entry.sortOrder = 0;
        } else if (!TextUtils.equals(entry.appKey, rec.requestId)) {
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
            entry.appKey = rec.requestId;
            entry.sortOrder = 0;
        }
        return entry;
    }

    public final int[] getCounts(int priority) {
        long now = System.currentTimeMillis();
        String day = this.dayFormat.format(new Date(now));
        String hour = this.hourFormat.format(new Date(now));
        // counts[0] and counts[1] are read as the daily and hourly totals, and the array is
        // returned as storage gave it.
        int[] counts = this.storage.counts(priority, day, hour);
        codec.StringDecoder.decode("", "");
        codec.StringDecoder.decode("", "");
        int dayCount = counts[0];
        codec.StringDecoder.decode("", "");
        int hourCount = counts[1];
        return counts;
    }

    public final void recordImpression(String priority, String placementKey, String unitId) {
        synchronized (ExtrasStore.getInstance().getLock(placementKey)) {
            // A priority that is not an integer makes parseInt throw NumberFormatException before
            // anything is counted.
            int priorityInt = Integer.parseInt(priority);
            AdCache2 rec = getOrCreateRecord(placementKey, priorityInt);
            AdCache2.CacheEntry entry = getUnitRecord(placementKey, unitId, priorityInt);
            if (entry == null) {
                entry = new AdCache2.CacheEntry();
                entry.networkName = unitId;
                rec.putEntry(unitId, entry);
            }
            // Restamps the entry so it matches the record's current day and hour even if it was
            // just created.
            entry.placementKey = rec.adSource;
            entry.appKey = rec.requestId;
            // Example: a record with day/hour 3/1 and an entry with 2/1 become 4/2 and 3/2.
            rec.timeout++;
            entry.adType++;
            rec.retryCount++;
            entry.sortOrder++;
            long curTime = System.currentTimeMillis();
            rec.expireTime = curTime;
            entry.timestamp = curTime;
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
            rec.toString();
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
            entry.toString();
            // Only the unit entry is handed to storage, with the priority and placement key.
            this.storage.save(priorityInt, placementKey, entry);
        }
    }
}
