/*
 * Runs on demand to record a campaign in the local campaign store when its id is not stored yet,
 * then asks the manager to report the campaign. The insert and the report run in that order in one
 * try block. Any Throwable, including a null campaign, is caught and logged, so run never throws.
 */
package com.mbridge.msdk.video.bt.jsbridge;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.db.CampaignDao2;
import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignRecord;
import com.mbridge.msdk.foundation.tools.Logger2;

import decoder.StringDecoder;

final class CampaignSaveTask implements Runnable {

    private final BTComponentManager manager;
    private final CampaignEx campaign;

    public CampaignSaveTask(BTComponentManager manager, CampaignEx campaignEx) {
        this.manager = manager;
        this.campaign = campaignEx;
    }

    @Override
    public final void run() {
        try {
            CampaignDao2 campaignDao;
            campaignDao = CampaignDao2.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext()));
            // When no DAO is available the insert is skipped, but the report below still runs.
            if (campaignDao != null) {
                // Keyed by campaign id, so a campaign already stored is left untouched and is not
                // inserted again.
                if (!campaignDao.exists(campaign.getId())) {
                    CampaignRecord campaignRecord = new CampaignRecord();
                    campaignRecord.setId(campaign.getId());
                    campaignRecord.setFca(campaign.getFca());
                    campaignRecord.setFcb(campaign.getFcb());
                    // A new record starts with status 0 and type 1, stamped with the current
                    // wall-clock time in milliseconds.
                    campaignRecord.setStatus(0);
                    campaignRecord.setType(1);
                    campaignRecord.setTimestamp(System.currentTimeMillis());
                    campaignDao.insert(campaignRecord);
                }
            }

            // Reached whether or not a record was inserted. The static call takes the manager
            // explicitly.
            BTComponentManager.reportCampaign(manager, this.campaign.getCampaignUnitId(), this.campaign);
        } catch (Throwable e) {
            Logger2.e(StringDecoder.decode("", ""), e.getMessage(), e);
        }
    }
}
