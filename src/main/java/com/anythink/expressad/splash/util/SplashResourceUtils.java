/*
 * Decides whether a splash campaign can be shown from local data. A part counts as ready when the
 * campaign has no url for it or it is already fetched: the page when ResourceDownloadManager holds
 * its local path, the video when its file is in the video cache. Both parts must be ready, and a
 * null campaign never is.
 */
package com.anythink.expressad.splash.util;

import android.text.TextUtils;

import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.videocommon.cache.VideoCacheUtils;
import com.anythink.expressad.videocommon.download.ResourceDownloadManager;

import java.util.Collections;

/** Whether an express splash campaign has its page resource and video at hand. */
public final class SplashResourceUtils {
    private SplashResourceUtils() {
    }

    public static boolean isResourceReady(CampaignInfo campaign) {
        if (campaign == null) {
            return false;
        }
        boolean resource = TextUtils.isEmpty(campaign.getResourceUrl())
                || ResourceDownloadManager.getInstance().getResourcePath(campaign.getResourceUrl()) != null;
        boolean video = TextUtils.isEmpty(campaign.getVideoUrl())
                || VideoCacheUtils.isCacheReady(Collections.singletonList(campaign));
        return resource && video;
    }
}
