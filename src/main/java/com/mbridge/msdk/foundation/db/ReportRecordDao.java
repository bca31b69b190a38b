/*
 * Queues failed reports in report_record and takes them back in batches. getRecords returns the
 * oldest by their own timestamp and deletes exactly the rows it returned.
 */
package com.mbridge.msdk.foundation.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.mbridge.msdk.foundation.entity.ReportRecord;

import java.util.ArrayList;
import java.util.List;

/** Reports that failed to send, kept until the next start sends them again (oldest first). */
public final class ReportRecordDao extends BaseDao {
    private static volatile ReportRecordDao instance;

    private ReportRecordDao(DbHelper helper) {
        super(helper, "report_record");
    }

    public static ReportRecordDao getInstance(DbHelper helper) {
        if (instance == null) {
            synchronized (ReportRecordDao.class) {
                if (instance == null) instance = new ReportRecordDao(helper);
            }
        }
        return instance;
    }

    public long insert(ReportRecord r) {
        ContentValues v = new ContentValues();
        // Only type, host, content, status and time are written, so the table's other columns stay
        // null for these rows.
        v.put("type", r.getType());
        v.put("host", r.getHost());
        v.put("content", r.getContent());
        v.put("status", r.getStatus());
        v.put("time", r.getTimestamp());
        return insertRow(v);
    }

    public int getCount() {
        return countRows(null);
    }

    /** Takes (reads and removes) up to {@code limit} of the oldest records. */
    public synchronized List<ReportRecord> getRecords(int limit) {
        List<ReportRecord> list = new ArrayList<>();
        // Rows are sorted by the record's own time, with id breaking ties, so the ids in a batch
        // need not rise.
        try (Cursor c = queryRows(null, null, "time ASC, id ASC", String.valueOf(limit))) {
            while (c.moveToNext()) {
                ReportRecord r = new ReportRecord();
                r.setId(num(c, "id"));
                r.setType(str(c, "type"));
                r.setHost(str(c, "host"));
                r.setContent(str(c, "content"));
                r.setStatus((int) num(c, "status"));
                r.setTimestamp(num(c, "time"));
                list.add(r);
            }
        } catch (Exception ignored) {
        }
        // Rows are deleted one id at a time rather than by range. If the times order ids as 5 then
        // 2, deleting id <= 2 would miss 5, and deleting id <= 5 could remove unread rows. If
        // reading failed part way, only the records already built are deleted.
        for (ReportRecord r : list) deleteRows("id = ?", String.valueOf(r.getId()));
        return list;
    }
}
