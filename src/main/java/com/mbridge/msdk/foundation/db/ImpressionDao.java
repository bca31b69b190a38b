/*
 * Appends one row per shown impression to the impression table, holding the campaign, the
 * placement and the time the entity carries rather than the moment of insert.
 */
package com.mbridge.msdk.foundation.db;

import android.content.ContentValues;

import com.mbridge.msdk.foundation.entity.ImpressionEntity;

/** The impressions shown. */
public final class ImpressionDao extends BaseDao {
    private static volatile ImpressionDao instance;

    private ImpressionDao(DbHelper helper) {
        super(helper, "impression");
    }

    public static ImpressionDao getInstance(DbHelper helper) {
        if (instance == null) {
            synchronized (ImpressionDao.class) {
                if (instance == null) instance = new ImpressionDao(helper);
            }
        }
        return instance;
    }

    public long insert(ImpressionEntity e) {
        ContentValues v = new ContentValues();
        v.put("campaign_id", e.getCampaignId());
        v.put("placement_id", e.getPlacementId());
        v.put("time", e.getTime());
        return insertRow(v);
    }
}
