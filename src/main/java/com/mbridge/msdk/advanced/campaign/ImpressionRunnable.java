/*
 * Records a campaign as impressed in the local campaign database by its id, off the main thread.
 * The controller's show path starts it on a new Thread when the campaign has an impression URL.
 * Exceptions from the database lookup or update are caught and logged under the controller's log
 * tag, so nothing reaches the caller.
 */
package com.mbridge.msdk.advanced.campaign;

import android.content.Context;

import com.mbridge.msdk.foundation.db.CampaignDao2;
import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.Logger2;

// 在后台线程中按广告id更新数据库
final class ImpressionRunnable implements Runnable {
    public final NativeAdvancedController controller;
    public final Context context;
    public final CampaignEx campaign;


    public ImpressionRunnable(NativeAdvancedController controller, Context context, CampaignEx campaign) {
        this.controller = controller;
        this.context = context;
        this.campaign = campaign;
    }

    @Override
    public final void run() {
        try {
            CampaignDao2.getInstance(DbHelper.getInstance(context)).markImpressed(campaign.getId());
        } catch (Exception e) {
            Logger2.error(NativeAdvancedController.getLogTag(controller), codec.StringDecoder.decode("", ""));
        }
    }
}
