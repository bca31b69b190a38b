/*
 * Persists frequency-capping show counters in one SQLite table, one row per key and unit. Each row
 * holds a format priority, the day and hour its counts belong to, a day count, an hour count and a
 * timestamp. save updates a row or inserts it, load rebuilds an AdCache2 for one key with one
 * entry per unit plus totals, and counts sums a whole format. saveDate deletes the rows of other
 * days. Every method is synchronized on the single instance and swallows database errors,
 * returning null or zeros instead.
 */
package com.anythink.core.common.cache2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.anythink.core.common.config2.AdCache2;

/**
 * Persisted show counters of frequency capping: one row per placement and ad source with its day and hour
 * counts (table and column names are the schema's hidden texts).
 */
public class CapStorage extends BaseDao<AdCache2> {
    /**
     * Lazily created singleton. The holder passed to the first create call is kept, and holders
     * passed later are ignored.
     */
    private static volatile CapStorage instance;
    private static final String TABLE = a3.a_2.o("", "");
    private static final String C_PRIORITY = a3.a_2.o("", "");
    private static final String C_KEY = a3.a_2.o("", "");
    private static final String C_UNIT = a3.a_2.o("", "");
    private static final String C_DAY = a3.a_2.o("", "");
    private static final String C_HOUR = a3.a_2.o("", "");
    private static final String C_DAY_COUNT = a3.a_2.o("", "");
    private static final String C_HOUR_COUNT = a3.a_2.o("", "");
    private static final String C_TIME = a3.a_2.o("", "");

    private CapStorage(DatabaseHolder holder) {
        super(holder);
    }

    public static CapStorage create(DatabaseHolder holder) {
        if (instance == null) {
            synchronized (CapStorage.class) {
                if (instance == null) {
                    instance = new CapStorage(holder);
                }
            }
        }
        return instance;
    }

    /** Drops the counters of every other day than {@code day}. */
    public final synchronized void saveDate(String day) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return;
        }
        try {
            // Removes every row whose stored day differs from the argument. Example:
            // saveDate("d2") deletes rows saved with day "d1".
            db.delete(TABLE, C_DAY + "!=?", new String[] {day});
        } catch (Throwable ignored) {
        }
    }

    /** The counters of placement {@code key} for today and this hour, or null when none are stored. */
    public final synchronized AdCache2 load(String key, String day, String hour) {
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            return null;
        }
        // Stays null when no row matches the key, and that null is what load returns.
        AdCache2 record = null;
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE, new String[] {C_PRIORITY, C_UNIT, C_DAY, C_HOUR, C_DAY_COUNT, C_HOUR_COUNT, C_TIME},
                    C_KEY + "=?", new String[] {key}, null, null, null);
            while (cursor.moveToNext()) {
                // The first row fills the shared fields, so the priority comes from that row only.
                if (record == null) {
                    record = new AdCache2();
                    record.placementId = key;
                    record.priority = cursor.getInt(0);
                    // The requested day is kept in adSource and the requested hour in requestId.
                    record.adSource = day;
                    record.requestId = hour;
                }
                AdCache2.CacheEntry entry = new AdCache2.CacheEntry();
                entry.networkName = cursor.getString(1);
                entry.placementKey = cursor.getString(2);
                entry.appKey = cursor.getString(3);
                // A day count is used only when the stored day matches; the hour count also needs
                // the stored hour to match. Example: a row with day d1, hour 10 and counts 5/2,
                // loaded for d1 and hour 11, gives 5 and 0.
                entry.adType = day.equals(entry.placementKey) ? cursor.getInt(4) : 0;
                entry.sortOrder = day.equals(entry.placementKey) && hour.equals(entry.appKey) ? cursor.getInt(5) : 0;
                entry.timestamp = cursor.getLong(6);
                // timeout sums the day counts, retryCount sums the hour counts and expireTime
                // keeps the newest timestamp of all units.
                record.timeout += entry.adType;
                record.retryCount += entry.sortOrder;
                record.expireTime = Math.max(record.expireTime, entry.timestamp);
                record.putEntry(entry.networkName, entry);
            }
        } catch (Throwable ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return record;
    }

    /** Shows of all placements of format {@code priority}: {today, this hour}. */
    public final synchronized int[] counts(int priority, String day, String hour) {
        // Index 0 holds today's shows and index 1 this hour's. Both stay 0 when the database is
        // unavailable or the query fails.
        int[] counts = new int[2];
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            return counts;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE, new String[] {C_HOUR, C_DAY_COUNT, C_HOUR_COUNT},
                    C_PRIORITY + "=? AND " + C_DAY + "=?", new String[] {String.valueOf(priority), day}, null, null, null);
            while (cursor.moveToNext()) {
                counts[0] += cursor.getInt(1);
                if (hour.equals(cursor.getString(0))) {
                    counts[1] += cursor.getInt(2);
                }
            }
        } catch (Throwable ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return counts;
    }

    /**
     * Stored fields: placementKey is the day, appKey the hour, adType the day count and sortOrder
     * the hour count. The row is found by key and unit; when the update changes no row one is
     * inserted, keeping one row per pair for writes made here.
     */
    public final synchronized void save(int priority, String key, AdCache2.CacheEntry entry) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null || entry == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(C_PRIORITY, priority);
        values.put(C_KEY, key);
        values.put(C_UNIT, entry.networkName);
        values.put(C_DAY, entry.placementKey);
        values.put(C_HOUR, entry.appKey);
        values.put(C_DAY_COUNT, entry.adType);
        values.put(C_HOUR_COUNT, entry.sortOrder);
        values.put(C_TIME, entry.timestamp);
        try {
            String where = C_KEY + "=? AND " + C_UNIT + "=?";
            String[] args = {key, entry.networkName};
            if (db.update(TABLE, values, where, args) <= 0) {
                db.insert(TABLE, null, values);
            }
        } catch (Throwable ignored) {
        }
    }
}
