/*
 * Checks the video cache folder for a file named by the digest of each campaign's video url. A
 * null or empty list is not ready. Null campaigns and campaigns without a video url are skipped,
 * so a list made only of those counts as ready. The first missing file makes the result false.
 */
package com.anythink.expressad.videocommon.cache;

import android.text.TextUtils;

import com.anythink.core.common.device.DigestUtil;
import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.foundation.resource.dir.DirectoryManager;
import com.anythink.expressad.foundation.resource.dir.DirectoryType;

import java.io.File;
import java.util.List;

/** Whether the videos of campaigns are in the video cache. */
public final class VideoCacheUtils {
    private VideoCacheUtils() {
    }

    public static boolean isCacheReady(List<CampaignInfo> campaigns) {
        if (campaigns == null || campaigns.isEmpty()) {
            return false;
        }
        String dir = DirectoryManager.getDirPath(DirectoryType.VIDEO);
        for (CampaignInfo campaign : campaigns) {
            if (campaign != null && !TextUtils.isEmpty(campaign.getVideoUrl())
                    && !new File(dir, DigestUtil.digest(campaign.getVideoUrl())).exists()) {
                return false;
            }
        }
        return true;
    }
}
