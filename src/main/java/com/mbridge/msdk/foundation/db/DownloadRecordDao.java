/*
 * Looks up the stored download state of one resource URL in download_record, returning its file
 * path, progress and status.
 */
package com.mbridge.msdk.foundation.db;

import android.database.Cursor;

import com.mbridge.msdk.foundation.entity.DownloadRecord;

/** The download states of resources by URL. */
public final class DownloadRecordDao extends BaseDao {
    private static volatile DownloadRecordDao instance;

    private DownloadRecordDao(DbHelper helper) {
        super(helper, "download_record");
    }

    public static DownloadRecordDao getInstance(DbHelper helper) {
        if (instance == null) {
            synchronized (DownloadRecordDao.class) {
                if (instance == null) instance = new DownloadRecordDao(helper);
            }
        }
        return instance;
    }

    public synchronized DownloadRecord query(String url) {
        // url is the table's key, so the limit of 1 only ends the scan early.
        try (Cursor c = queryRows("url = ?", new String[]{url}, null, "1")) {
            if (c.moveToFirst()) {
                return new DownloadRecord(str(c, "file_path"), (int) num(c, "progress"), (int) num(c, "status"));
            }
        } catch (Exception ignored) {
        }
        // null means either no row for the url or a failed query, and callers cannot tell the two
        // apart.
        return null;
    }
}
