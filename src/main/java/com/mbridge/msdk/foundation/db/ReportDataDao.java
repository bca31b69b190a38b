/*
 * Writes one report body to report_data per insert, with its type, target url, payload, state and
 * the entity's own timestamp, and passes back insertRow's result.
 */
package com.mbridge.msdk.foundation.db;

import android.content.ContentValues;

import com.mbridge.msdk.foundation.entity.ReportData;

/** Report bodies kept for a later upload. */
public final class ReportDataDao extends BaseDao {
    private static volatile ReportDataDao instance;

    private ReportDataDao(DbHelper helper) {
        super(helper, "report_data");
    }

    public static ReportDataDao getInstance(DbHelper helper) {
        if (instance == null) {
            synchronized (ReportDataDao.class) {
                if (instance == null) instance = new ReportDataDao(helper);
            }
        }
        return instance;
    }

    public long insert(ReportData d) {
        ContentValues v = new ContentValues();
        v.put("type", d.getType());
        v.put("url", d.getUrl());
        v.put("data", d.getData());
        v.put("state", d.getState());
        v.put("ts", d.getTimestamp());
        return insertRow(v);
    }
}
