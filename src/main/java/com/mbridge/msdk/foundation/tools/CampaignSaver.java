/*
 * Looks up the offer's id in the frequency table. If the id is absent, it inserts a record with
 * the ad type, the fca/fcb caps and the current time.
 */
package com.mbridge.msdk.foundation.tools;

import android.content.Context;

import com.mbridge.msdk.foundation.db.CampaignDao2;
import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignRecord;

/** Keeps the frequency record of a received offer (its caps fca/fcb) unless it has one already. */
public final class CampaignSaver {
    private CampaignSaver() {
    }

    public static void save(Context context, CampaignEx campaign) {
        if (context == null || campaign == null) return;
        try {
            CampaignDao2 dao = CampaignDao2.getInstance(DbHelper.getInstance(context));
            // An id already stored is left unchanged, so its caps and time stay as first saved.
            if (dao.exists(campaign.getId())) return;
            CampaignRecord record = new CampaignRecord();
            record.setId(campaign.getId());
            record.setType(campaign.getAdType());
            record.setFca(campaign.getFca());
            record.setFcb(campaign.getFcb());
            record.setTimestamp(System.currentTimeMillis());
            dao.insert(record);
        } catch (Exception e) {
            // Database errors are logged, not thrown, and the offer is then not stored.
            Logger2.d("CampaignSaver", String.valueOf(e.getMessage()));
        }
    }
}
