package com.anythink.basead.preload;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdConfig;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.config2.ReportEntry;
import com.anythink.core.common.device.DigestUtil;
import com.anythink.core.common.res.CacheDirProvider;
import com.anythink.expressad.advanced.view.ATNativeAdvancedView;
import com.anythink.expressad.foundation.entity.CampaignInfo;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State of the downloaded ad resources: download progress per url, cached files (named by the digest
 * of their url, in the folder of their type: 1 resource, 3 image, 4 video) and videos marked ready.
 */
public final class ResourceCacheState {
    private static final ConcurrentHashMap<String, Integer> PROGRESS = new ConcurrentHashMap<>();
    private static final Set<String> READY_VIDEOS = ConcurrentHashMap.newKeySet();

    private ResourceCacheState() {
    }

    private static CacheDirProvider dirs() {
        Context context = SdkManager.getInstance().getAppContext();
        return CacheDirProvider.getInstance(context);
    }

    static void markVideoReady(String url) {
        if (!TextUtils.isEmpty(url)) {
            READY_VIDEOS.add(url);
        }
    }

    public static void setProgress(String url, int progress) {
        if (url != null) {
            PROGRESS.put(url, progress);
        }
    }

    /** A download of the url was started and has neither finished nor failed. */
    public static boolean isLoading(String url) {
        Integer progress = url == null ? null : PROGRESS.get(url);
        return progress != null && progress >= 0 && progress < 100;
    }

    public static boolean isCached(String url, int type) {
        return !TextUtils.isEmpty(url) && dirs().getPath(type, DigestUtil.digest(url)) != null;
    }

    public static boolean isDownloaded(String url) {
        return isCached(url, 1);
    }

    /** The offer's video (its network name url) is marked ready or fully cached. */
    public static boolean isVideoReady(AdOffer offer, AdConfig config) {
        if (offer == null || !offer.hasNetworkName()) {
            return false;
        }
        String url = offer.getNetworkName();
        return READY_VIDEOS.contains(url) || isCached(url, 4);
    }

    public static String getMraidPath(AdCacheInfo cacheInfo, AdOffer offer) {
        String placement = cacheInfo != null && cacheInfo.placementId != null ? cacheInfo.placementId : "";
        return dirs().getFilePath(1, DigestUtil.digest(placement + offer.getOfferId() + offer.getName()));
    }

    /** Every resource the offer needs for this config is cached (its video marked ready). */
    public static boolean isPreloadable(AdOffer offer, AdConfig config) {
        if (offer == null || config == null) {
            return false;
        }
        List<?> urls;
        try {
            urls = offer.getResourceUrls(config);
        } catch (Throwable e) {
            return false;
        }
        if (urls == null) {
            return false;
        }
        for (Object item : urls) {
            String url = (String) item;
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            if (offer.matchesNetworkName(url) ? !isVideoReady(offer, config) : !isDownloaded(url)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isShowable(ReportEntry entry, AdCacheInfo cacheInfo) {
        return cacheInfo != null && isPreloadable(entry, cacheInfo.parentUnit);
    }

    public static boolean isShowable(ReportEntry entry, int format, AdConfig parentUnit) {
        return isPreloadable(entry, parentUnit);
    }

    /** The express view holds every part the campaign needs: page, video and end card. */
    public static boolean isResourceReady(ATNativeAdvancedView view, CampaignInfo campaign) {
        if (view == null || campaign == null) {
            return false;
        }
        boolean web = !TextUtils.isEmpty(campaign.getResourceUrl()) || !TextUtils.isEmpty(campaign.getHtmlTemplate());
        return (!web || view.isH5Ready())
                && (TextUtils.isEmpty(campaign.getVideoUrl()) || view.isVideoReady())
                && (TextUtils.isEmpty(campaign.getEndCardUrl()) || view.isEndCardReady());
    }
}
