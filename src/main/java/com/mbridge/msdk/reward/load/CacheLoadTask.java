/*
 * Runs, as a Runnable, a one-off preparation pass for one ad unit. It uploads report rows stored
 * in the local database, deletes the temporary and data directories, and warms the settings cache
 * for the unit. Then, unless a boolean config flag is set, it hands the unit's cached campaigns to
 * the download manager to build a unit cache. Every step sits in one try block, so an exception in
 * an early step skips all later ones.
 */
package com.mbridge.msdk.reward.load;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.directory.DirectoryType;
import com.mbridge.msdk.foundation.same.directory.DirectoryManager;
import com.mbridge.msdk.foundation.tools.ConfigManager;
import com.mbridge.msdk.foundation.tools.FileUtil;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.reward.report.RewardReportHelper;
import com.mbridge.msdk.videocommon.cache.VideoCacheManager;
import com.mbridge.msdk.videocommon.download.DownloadManager;
import com.mbridge.msdk.videocommon.settings.CacheManager;

import java.util.concurrent.CopyOnWriteArrayList;

public final class CacheLoadTask implements Runnable {
    private final Context context;
    private final String unitId;

    public CacheLoadTask(Context context2, String str) {
        this.context = context2;
        this.unitId = str;
    }

    @Override
    public final void run() {
        Context context2 = this.context;
        // With no context or unit id there is nothing to act on, so the task exits before touching
        // files or the network.
        if (context2 == null || TextUtils.isEmpty(this.unitId)) {
            return;
        }
        try {
            RewardReportHelper.uploadCachedReports(context2, this.unitId);
            FileUtil.clearTemp();
            FileUtil.deleteDir(DirectoryManager.getPath(DirectoryType.DATA_TEMP));
            FileUtil.deleteDir(DirectoryManager.getPath(DirectoryType.DATA));
            CacheManager.getInstance().warmUp(this.unitId);
            // The flag defaults to false, so the unit cache is built unless the flag is stored as
            // true. The unit id check repeats the guard at the top of the method.
            if (!ConfigManager.getInstance().getBoolean(a3.a_2.o("", ""), false) && !TextUtils.isEmpty(this.unitId)) {
                CopyOnWriteArrayList<CampaignEx> campaigns = VideoCacheManager.getInstance().getCampaigns(this.unitId, 1);
                // Only a non-empty campaign list is passed on. The value 94 is passed as is; the
                // message handler also uses 94 when the ad is not interstitial.
                if (campaigns != null && campaigns.size() > 0) {
                    DownloadManager.getInstance().createUnitCache(this.context, this.unitId, campaigns, 94, null);
                }
            }
        } catch (Exception e) {
            // Exceptions are swallowed and logged only when the SDK debug switch is on.
            if (MBridgeConstans.DEBUG) {
                Logger2.logException(a3.a_2.o("", ""), a3.a_2.o("", ""), e);
            }
        }
    }
}
