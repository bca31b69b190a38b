/*
 * Queues analytics reports in report_entity as JSON under a key. insert appends one and count
 * gives the total. query takes every report for a key in insert order and deletes what it
 * returned, so each stored report is handed out once.
 */
package com.mbridge.msdk.foundation.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.mbridge.msdk.foundation.entity.ReportEntity;

import java.util.ArrayList;
import java.util.List;

/** Analytics reports kept for the next upload, by report key. */
public final class CampaignStore extends BaseDao {
    private static volatile CampaignStore instance;

    private CampaignStore(DbHelper helper) {
        super(helper, "report_entity");
    }

    public static CampaignStore getInstance(DbHelper helper) {
        if (instance == null) {
            synchronized (CampaignStore.class) {
                if (instance == null) instance = new CampaignStore(helper);
            }
        }
        return instance;
    }

    public long insert(ReportEntity entity) {
        // A null entity writes nothing and returns -1.
        if (entity == null) return -1;
        ContentValues v = new ContentValues();
        v.put("key", entity.getKey());
        v.put("json", entity.toJson().toString());
        v.put("time", System.currentTimeMillis());
        return insertRow(v);
    }

    public int count() {
        return countRows(null);
    }

    /** Takes (reads and removes) the reports stored under a key. */
    public synchronized List<ReportEntity> query(String key) {
        List<ReportEntity> list = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        // The autoincrement id grows with each insert, so ordering by id returns the oldest first.
        try (Cursor c = queryRows("key = ?", new String[]{key}, "id ASC", null)) {
            while (c.moveToNext()) {
                list.add(ReportEntity.fromJson(key, str(c, "json")));
                // Ids are collected here and deleted only after the cursor is closed. If reading
                // fails part way, only rows already read are deleted and the rest stay for a later
                // call.
                ids.add(str(c, "id"));
            }
        } catch (Exception ignored) {
        }
        for (String id : ids) deleteRows("id = ?", id);
        return list;
    }

    public void deleteById(String id) {
        deleteRows("id = ?", id);
    }
}
