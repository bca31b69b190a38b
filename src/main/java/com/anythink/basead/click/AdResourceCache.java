/*
 * Static entry points for fetching ad resources and for reading and writing them in the on-device
 * cache. Each load request builds a new AdPreloader from the placement id, an entry flag, the
 * offer and its AdCacheInfo, and calls load on it. Showability checks forward to
 * ResourceCacheState. Cached files are addressed by DigestUtil.digest of the URL or path, resolved
 * through the CacheDirProvider taken from the SDK's application context, so a save and a later
 * path lookup must digest the same URL to find the same file. Every method is static and the
 * singleton holds no state.
 */
package com.anythink.basead.click;

import android.content.Context;

import com.anythink.basead.preload.AdPreloader;
import com.anythink.basead.preload.ResourceCacheState;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdConfig;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.config2.ReportEntry;
import com.anythink.core.common.config2.StrategyConfig;
import com.anythink.core.common.device.DigestUtil;
import com.anythink.core.common.res.CacheDirProvider;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import strings.StringDecoder;

public class AdResourceCache {

    public static String tag;

    private static volatile AdResourceCache instance;

    static {
        tag = StringDecoder.decode("", "");
        tag = "";
    }

    private AdResourceCache() {

    }

    /**
     * Double-checked locking: instance is volatile, so a thread that reads it as non-null sees a
     * fully constructed object.
     */
    public static AdResourceCache getInstance() {
        if (instance == null) {
            synchronized (AdResourceCache.class) {
                if (instance == null) {
                    instance = new AdResourceCache();
                }
            }
        }
        return instance;
    }

    /**
     * The cache is looked up by the digest of path under the given resource type, never by the raw
     * path.
     */
    private static FileInputStream loadCachedFile(int resType, String path) {
        SdkManager sdkManager = SdkManager.getInstance();
        Context appContext = sdkManager.getAppContext();
        return CacheDirProvider.getInstance(appContext).openFile(resType, DigestUtil.digest(path));
    }

    /**
     * Starts one entry-mode preload per report entry, each with its own new AdCacheInfo whose
     * parent unit is strategyConfig, and with no listener. A null list does nothing and an empty
     * list starts nothing.
     */
    private static void cacheOffers(String placementId, List<ReportEntry> list, StrategyConfig strategyConfig) {
        if (list == null) {
            return;
        }

        int count = list.size();

        for (int i = 0; i < count; i++) {
            AdCacheInfo cacheInfo = new AdCacheInfo();
            cacheInfo.parentUnit = strategyConfig;
            startLoad(placementId, true, list.get(i), cacheInfo, null);
        }
    }

    public static void loadOffer(String placementId, AdOffer offer, AdCacheInfo cacheInfo, AdPreloader.LoadListener listener) {
        startLoad(placementId, false, offer, cacheInfo, listener);
    }

    /**
     * cacheOffers passes isEntry as true and loadOffer passes false; either way a new preloader is
     * created per call and loading begins at once with the given listener, which may be null.
     */
    public static void startLoad(String putEntryId, boolean isEntry, AdOffer offer, AdCacheInfo cacheInfo, AdPreloader.LoadListener listener) {
        AdPreloader preloader = new AdPreloader(putEntryId, isEntry, offer, cacheInfo);
        preloader.load(listener);
    }

    public static boolean isShowable(ReportEntry entry, AdCacheInfo cacheInfo) {
        return ResourceCacheState.isShowable(entry, cacheInfo);
    }

    public static boolean isShowable(ReportEntry entry, int format, AdConfig parentUnit) {
        return ResourceCacheState.isShowable(entry, format, parentUnit);
    }

    /**
     * Returns false without touching the cache when either argument is null; otherwise it stores
     * the stream under resource type 1, keyed by the URL digest, and returns what saveFile
     * reports.
     */
    public static boolean saveResource(String url, InputStream inputStream) {
        if (url == null || inputStream == null) {
            return false;
        }

        String digest = DigestUtil.digest(url);

        SdkManager sdkManager = SdkManager.getInstance();
        Context appContext = sdkManager.getAppContext();
        return CacheDirProvider.getInstance(appContext).saveFile(1, digest, inputStream);
    }

    /**
     * Resolves the cache path for the URL's digest under resType; url goes to the digest without a
     * null check.
     */
    public static String getResourcePath(int resType, String url) {
        String md5 = DigestUtil.digest(url);
        SdkManager sdkManager = SdkManager.getInstance();
        Context appContext = sdkManager.getAppContext();
        return CacheDirProvider.getInstance(appContext).getPath(resType, md5);
    }

}
