/*
 * Clears the cached campaign rows for the controller's unit from the local database. If the
 * controller has no database helper yet, it first creates one and stores it on the controller. Any
 * throwable is caught and only logged, so a database problem never escapes run.
 */
package com.mbridge.msdk.reward.load;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.db.CampaignDao;
import com.mbridge.msdk.foundation.tools.Logger2;

import strings.StringDecoder;

final class CacheInitRunnable implements Runnable {

    public final RewardController rewardController;

    public CacheInitRunnable(RewardController rewardController) {
        this.rewardController = rewardController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // The helper is created once and kept on the controller, so later runs reuse the same
            // instance.
            if (RewardController.getDbHelper(this.rewardController) == null) {
                RewardController.setDbHelper(this.rewardController, DbHelper.getInstance(SdkController.getInstance().getContext()));
            }
            CampaignDao dbOperator = CampaignDao.getInstance(RewardController.getDbHelper(this.rewardController));
            if (dbOperator != null) {
                dbOperator.deleteCampaigns(RewardController.getUnitId(this.rewardController));
            }
        } catch (Throwable unused) {
            Logger2.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }
}
