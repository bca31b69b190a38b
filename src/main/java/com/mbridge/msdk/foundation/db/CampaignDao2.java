/*
 * Keeps one row per campaign id in campaign_record, holding its type, status, the fca and fcb
 * values, a retry count and two times. Callers can test for a row, delete it, count its
 * impressions and expire it. insert fills a row, markImpressed then raises its impressions
 * counter, and clearExpired removes rows whose fcb window, counted from ts, is over.
 */
package com.mbridge.msdk.foundation.db;

import android.content.ContentValues;

import com.mbridge.msdk.foundation.entity.CampaignRecord;

/** The offers' frequency records: which offers were received or shown, and their caps. */
public final class CampaignDao2 extends BaseDao {
    private static volatile CampaignDao2 instance;

    private CampaignDao2(DbHelper helper) {
        super(helper, "campaign_record");
    }

    public static CampaignDao2 getInstance(DbHelper helper) {
        if (instance == null) {
            synchronized (CampaignDao2.class) {
                // The volatile field and the second null check under the lock let only one
                // instance be built when threads race. Later calls return that instance and ignore
                // the helper they pass.
                if (instance == null) instance = new CampaignDao2(helper);
            }
        }
        return instance;
    }

    public long insert(CampaignRecord r) {
        ContentValues v = new ContentValues();
        v.put("campaign_id", r.getId());
        v.put("type", r.getType());
        v.put("status", r.getStatus());
        v.put("fca", r.getFca());
        v.put("fcb", r.getFcb());
        v.put("retry", r.getRetryCount());
        // time is the moment of insert, while ts comes from the record and is what clearExpired
        // measures from.
        v.put("time", System.currentTimeMillis());
        v.put("ts", r.getTimestamp());
        return insertRow(v);
    }

    public boolean exists(String campaignId) {
        return countRows("campaign_id = ?", campaignId) > 0;
    }

    public void delete(String campaignId) {
        deleteRows("campaign_id = ?", campaignId);
    }

    /** One more impression of the offer. */
    public synchronized void markImpressed(String campaignId) {
        try {
            // insert never writes impressions, so counting starts from the column's default 0. An
            // id with no row updates nothing, and errors are dropped.
            db().execSQL("UPDATE campaign_record SET impressions = impressions + 1 WHERE campaign_id = ?", new Object[]{campaignId});
        } catch (Exception ignored) {
        }
    }

    /** Drops the records whose cap window (fcb seconds since the record) has passed. */
    public void clearExpired() {
        // ts is in milliseconds and fcb in seconds, so ts 1,000,000 with fcb 60 expires once now
        // passes 1,060,000. Rows with fcb 0 are never removed here. The CAST turns the bound text
        // into a number so the comparison is numeric.
        deleteRows("fcb > 0 AND ts + fcb * 1000 < CAST(? AS INTEGER)", String.valueOf(System.currentTimeMillis()));
    }

    public void clear() {
        deleteRows(null);
    }
}
