/*
 * Logs impressions and clicks in one table: rows are written from ImpressionRecord and read back
 * into new records. insertShow and insertClick set the event type before the insert, query filters
 * by that type, and flush deletes rows older than seven days by their time column. TrackDao reuses
 * all of this with another table through the protected constructor. Database errors are swallowed.
 */
package com.anythink.core.common.cache2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.anythink.core.common.cache.ImpressionRecord;

import java.util.ArrayList;
import java.util.List;

/** The local log of own-offer impressions and clicks (one table, names held by the schema's hidden texts). */
public class ImpressionDao extends BaseDao<ImpressionRecord> {
    /**
     * Seven days in milliseconds, that is 604,800,000.
     */
    private static final long KEEP_MILLIS = 7L * 24 * 60 * 60 * 1000;
    private static volatile ImpressionDao instance;
    private final String table;

    protected ImpressionDao(DatabaseHolder holder, String table) {
        super(holder);
        this.table = table;
    }

    public static ImpressionDao getInstance(DatabaseHolder holder) {
        if (instance == null) {
            synchronized (ImpressionDao.class) {
                if (instance == null) {
                    // The first holder passed in is kept. TrackDao keeps its own separate
                    // instance.
                    instance = new ImpressionDao(holder, a3.a_2.o("", ""));
                }
            }
        }
        return instance;
    }

    public final synchronized void insert(ImpressionRecord record) {
        SQLiteDatabase db = getWritableDatabase();
        // Nothing is written when the record is null or the database is unavailable.
        if (db == null || record == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(a3.a_2.o("", ""), record.placementId);
        values.put(a3.a_2.o("", ""), record.extraInfo);
        values.put(a3.a_2.o("", ""), record.costTime);
        values.put(a3.a_2.o("", ""), record.rank);
        values.put(a3.a_2.o("", ""), record.eventType);
        values.put(a3.a_2.o("", ""), record.time);
        try {
            db.insert(table, null, values);
        } catch (Throwable ignored) {
        }
    }

    public final void insertShow(ImpressionRecord record) {
        // Changes the caller's record before storing it.
        record.eventType = 1;
        insert(record);
    }

    public final void insertClick(ImpressionRecord record) {
        record.eventType = 0;
        insert(record);
    }

    /** Rows of event type {@code eventType} (all rows when negative), newest first. */
    public final synchronized List<ImpressionRecord> query(int eventType) {
        List<ImpressionRecord> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            return list;
        }
        Cursor cursor = null;
        try {
            // Any negative event type skips the filter and returns every row.
            cursor = eventType < 0 ? db.query(table, null, null, null, null, null, null)
                    : db.query(table, null, a3.a_2.o("", "") + "=?", new String[] {String.valueOf(eventType)}, null, null, null);
            while (cursor.moveToNext()) {
                ImpressionRecord row = new ImpressionRecord();
                // Columns are read by position 0 to 5, which relies on the table's column order
                // matching placementId, extraInfo, costTime, rank, eventType and time.
                row.placementId = cursor.getString(0);
                row.extraInfo = cursor.getString(1);
                row.costTime = cursor.getLong(2);
                row.rank = cursor.getInt(3);
                row.eventType = cursor.getInt(4);
                row.time = cursor.getLong(5);
                // Adding at index 0 reverses the cursor's order, so the last row returned ends up
                // first.
                list.add(0, row);
            }
        } catch (Throwable ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /** Drops the rows older than a week. */
    public final synchronized void flush() {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return;
        }
        try {
            // Example: at now = 1,000,000,000,000 this deletes rows whose time is below
            // 999,395,200,000.
            db.delete(table, a3.a_2.o("", "") + "<?", new String[] {String.valueOf(System.currentTimeMillis() - KEEP_MILLIS)});
        } catch (Throwable ignored) {
        }
    }
}
