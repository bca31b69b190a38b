/*
 * Queues statistics lines in the statistics table and hands them out in batches. getCount reports
 * the queue length, and getRecords removes the batch it returns.
 */
package com.mbridge.msdk.foundation.db;

import android.database.Cursor;

import com.mbridge.msdk.foundation.entity.StatisticsRecord;

import java.util.ArrayList;
import java.util.List;

/** Statistics lines waiting for the batch upload. */
public final class StatisticsDao extends BaseDao {
    private static volatile StatisticsDao instance;

    private StatisticsDao(DbHelper helper) {
        super(helper, "statistics");
    }

    public static StatisticsDao getInstance(DbHelper helper) {
        if (instance == null) {
            synchronized (StatisticsDao.class) {
                if (instance == null) instance = new StatisticsDao(helper);
            }
        }
        return instance;
    }

    public int getCount() {
        return countRows(null);
    }

    /** Takes (reads and removes) up to {@code limit} of the oldest lines. */
    public synchronized List<StatisticsRecord> getRecords(int limit) {
        List<StatisticsRecord> list = new ArrayList<>();
        long lastId = -1;
        // Ordering by autoincrement id makes the rows read exactly those up to the last id read.
        try (Cursor c = queryRows(null, null, "id ASC", String.valueOf(limit))) {
            while (c.moveToNext()) {
                list.add(new StatisticsRecord(str(c, "key"), str(c, "category"), str(c, "code"), str(c, "content"),
                        str(c, "extra"), str(c, "device_info"), str(c, "app_info"), (int) num(c, "flag"), num(c, "ts")));
                lastId = num(c, "id");
            }
        } catch (Exception ignored) {
        }
        // The range delete then removes just that batch: with ids 2, 3, 8 and limit 2 it deletes
        // id <= 3 and 8 stays. If nothing was read, lastId stays -1 and nothing is deleted.
        if (lastId >= 0) deleteRows("id <= ?", String.valueOf(lastId));
        return list;
    }
}
