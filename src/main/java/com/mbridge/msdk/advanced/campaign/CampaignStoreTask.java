/*
 * Runnable that stores one campaign for the loader's context. It first clears the campaign table
 * through CampaignDao2 and then saves the given campaign with CampaignSaver. Because the clear
 * runs before the save, the new campaign is not removed by it.
 */
package com.mbridge.msdk.advanced.campaign;

import com.mbridge.msdk.foundation.db.CampaignDao2;
import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.CampaignSaver;

final class CampaignStoreTask implements Runnable {
   public final AdvancedNativeLoader loader;
   public final CampaignEx campaignEx;

   public CampaignStoreTask(AdvancedNativeLoader loader, CampaignEx campaignEx) {
      this.loader = loader;
      this.campaignEx = campaignEx;
   }

   @Override
   public final void run() {
      CampaignDao2.getInstance(DbHelper.getInstance(AdvancedNativeLoader.getContext(this.loader))).clear();
      CampaignSaver.save(AdvancedNativeLoader.getContext(this.loader), this.campaignEx);
   }
}
