/*
 * Queues SDK events in the event table and hands them out in batches. getCount reports the queue
 * length, and getEvents removes the batch it returns.
 */
package com.mbridge.msdk.foundation.db;

import android.database.Cursor;

import com.mbridge.msdk.foundation.entity.EventRecord;

import java.util.ArrayList;
import java.util.List;

/** Recorded SDK events waiting for the batch upload. */
public final class EventDao extends BaseDao {
    private static volatile EventDao instance;

    private EventDao(DbHelper helper) {
        super(helper, "event");
    }

    public static EventDao getInstance(DbHelper helper) {
        if (instance == null) {
            synchronized (EventDao.class) {
                if (instance == null) instance = new EventDao(helper);
            }
        }
        return instance;
    }

    public int getCount() {
        return countRows(null);
    }

    /** Takes (reads and removes) up to {@code limit} of the oldest events. */
    public synchronized List<EventRecord> getEvents(int limit) {
        List<EventRecord> list = new ArrayList<>();
        long lastId = -1;
        // Rows come oldest first, with the limit passed as the SQL LIMIT.
        try (Cursor c = queryRows(null, null, "id ASC", String.valueOf(limit))) {
            while (c.moveToNext()) {
                list.add(new EventRecord(str(c, "name"), str(c, "content"), num(c, "ts")));
                lastId = num(c, "id");
            }
        } catch (Exception ignored) {
        }
        // One range delete covers the batch: for ids 4, 7, 9, 12 and limit 3 it returns 4, 7, 9,
        // deletes id <= 9 and leaves 12. Rows read before a cursor error are deleted too. If
        // nothing was read, lastId stays -1 and nothing is deleted.
        if (lastId >= 0) deleteRows("id <= ?", String.valueOf(lastId));
        return list;
    }
}
