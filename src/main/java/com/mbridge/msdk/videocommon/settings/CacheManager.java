/*
 * Serves two things through a lazily created singleton: the cache configuration and the video
 * settings for each unit. Both are looked up first in memory (the static cachedConfig field and
 * the configCache map), then in LocalStore. When a value is missing or expired, a request goes out
 * through UnitRequester while defaults or the stale value are returned. saveConfig and
 * saveCampaign are the write path: each persists the raw JSON string and keeps the parsed form in
 * memory. Expiry of unit settings depends on the refresh interval from getConfig. Duplicate
 * requests are held back by the isRequesting flag and the freshRequestIds list, which are released
 * only through setRequestInProgress and removeInFlightId.
 */
package com.mbridge.msdk.videocommon.settings;

import android.text.TextUtils;

import com.mbridge.msdk.compat.VersionFlags;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.download.download.H5DownLoadManager;
import com.mbridge.msdk.foundation.same.report.ImageLoadReporter;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.storage.LocalStore;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.videocommon.model.AdSlot;
import com.mbridge.msdk.videocommon.model.UnitSetting;
import com.mbridge.msdk.videocommon.request.RequestCallback;
import com.mbridge.msdk.videocommon.request.UnitRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheManager {
    /**
     * Static and shared across all callers. Keys are a prefix, the package name, a separator and
     * the cache mode. getUnitCampaign adds one more prefix part, so its entries stay apart from
     * the others.
     */
    private static ConcurrentHashMap<String, VideoUnitSettings> configCache = new ConcurrentHashMap<>();
    private static volatile CacheManager instance;
    /**
     * Only saveConfig assigns this field. getConfig reads it but never stores what it parses, so
     * until saveConfig runs, every getConfig call parses storage again.
     */
    public static CacheConfig cachedConfig = null;
    /**
     * Once set by warmCacheInternal, this stays true until setRequestInProgress(false) is called.
     * Until then no further config request is made.
     */
    private volatile boolean isRequesting = false;
    /**
     * Holds the cacheMode values of campaign requests in flight. loadCampaigns adds entries, and
     * only removeInFlightId takes them out.
     */
    private CopyOnWriteArrayList<String> freshRequestIds = new CopyOnWriteArrayList<>();

    private CacheManager() {
    }

    /**
     * Double-checked locking. The volatile instance field makes the constructed object visible to
     * threads that skip the lock.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /*
     * Requests the unit setting only once until the request flag is reset.
     */
    private void warmCacheInternal(String unitId, String cacheMode) {
        if (!isRequesting) {
            isRequesting = true;
            new UnitRequester().loadUnitSetting(SdkController.getInstance().getContext(), unitId, cacheMode);
        }
    }

    private void warmImageUrl(String url, String unitId) {
        // An empty URL is reported with status 2 right away, and no download starts. The callbacks
        // below use 2 for failure and 1 for success, and they report the original url rather than
        // resUrl.
        if (TextUtils.isEmpty(url)) {
            ImageLoadReporter.report(SdkController.getInstance().getContext(), url, unitId, 2,
                    util.TextConcat.concat("", "", new StringBuilder(), url));
            return;
        }
        H5DownLoadManager.getInstance().downloadH5Res(new CampaignReport(true), url, new H5DownLoadManager.ZipDownloadListener() {
            @Override
            public final void onFailed(String resUrl, String errorMsg) {

                ImageLoadReporter.report(SdkController.getInstance().getContext(), url, unitId, 2, errorMsg);

            }

            @Override
            public final void onSuccess(String resUrl, String urlPath, boolean theOne) {
                ImageLoadReporter.report(SdkController.getInstance().getContext(), url, unitId, 1, "");
            }
        });

    }

    public final CacheConfig getConfig() {
        // Order of lookup: memory, then storage, then a default. A stored config is used only
        // while getMaxAgeMillis plus getSizeLimit exceeds System.currentTimeMillis().
        CacheConfig config = cachedConfig;

        if (config == null) {

            String configKey = codec.StringDecoder.decode("", "") + SdkController.getInstance().getAppId();
            String storedString = LocalStore.getInstance().getString(configKey);
            if (!TextUtils.isEmpty(storedString)) {
                CacheConfig res = CacheConfig.fromJson(storedString);
                boolean isExpired;
                if (res != null &&
                        (res.getMaxAgeMillis()
                                + res.getSizeLimit()) > System.currentTimeMillis()) {
                    isExpired = false;
                } else {
                    isExpired = true;
                }
                if (!isExpired) return res;
                // Both fallback paths ask for a fresh config, but warmCacheInternal skips the
                // request while the flag is set. The returned default is not cached, so it is
                // rebuilt on every call until saveConfig runs.
                warmCacheInternal(SdkController.getInstance().getAppId(),
                        SdkController.getInstance().getAppKey());
                return createDefaultConfig();
            }
            warmCacheInternal(SdkController.getInstance().getAppId(),
                    SdkController.getInstance().getAppKey());
            config = createDefaultConfig();
        }
        return config;
    }


    /*
     * Fallback configuration used when no stored configuration is available.
     */
    public final CacheConfig createDefaultConfig() {
        int one = 1;
        CacheConfig config = new CacheConfig();
        Map<String, Integer> cacheCounts = new HashMap<String, Integer>(5);
        cacheCounts.put(codec.StringDecoder.decode("", ""), 1000);
        cacheCounts.put(codec.StringDecoder.decode("", ""), 1000);
        cacheCounts.put(codec.StringDecoder.decode("", ""), 1000);
        Map<String, UnitSetting> templates = new HashMap<String, UnitSetting>(3);
        templates.put(codec.StringDecoder.decode("", ""), new UnitSetting(codec.StringDecoder.decode("", ""), one));
        config.setCacheCounts(cacheCounts);
        config.setTemplates(templates);
        config.setMaxAgeSeconds(43200);
        config.setRefreshSeconds(5400);
        config.setCleanIntervalSeconds(3600);
        config.setRetrySeconds(3600);
        config.setReportIntervalSeconds(5);
        config.setState(one);
        return config;
    }

    /*
     * Removes the id from the list of requests in flight.
     */
    public final void removeInFlightId(String mbCtId) {
        try {
            // Empty ids are ignored. This is the only way to free a cacheMode so that
            // loadCampaigns will request it again.
            if (!TextUtils.isEmpty(mbCtId)) freshRequestIds.remove(mbCtId);
        } catch (Exception ignored) {
        }
    }


    /*
     * Starts a request unless one for the same id is already in flight.
     */

    public final void loadCampaigns(String unitId, String orientation, String cacheMode, RequestCallback req) {
        try {
            // cacheMode is the dedup key. An empty or already in-flight mode only logs and
            // returns, and req is never called. An exception inside this try still falls through
            // to the request.
            if (TextUtils.isEmpty(cacheMode) || freshRequestIds.contains(cacheMode)) {
                Logger2.log(codec.StringDecoder.decode("", ""),
                        codec.StringDecoder.decode("", "") + cacheMode + codec.StringDecoder.decode("", ""));
                return;
            }

            if (!TextUtils.isEmpty(cacheMode)) {
                freshRequestIds.add(cacheMode);
            }

        } catch (Exception ignored) {

        }


        // The id stays in freshRequestIds after this call. Later loads for the same mode are
        // skipped until removeInFlightId runs.
        new UnitRequester().loadCampaign(SdkController.getInstance().getContext(), unitId, orientation, cacheMode, req);
    }


    /*
     * Returns the cached or stored settings, refreshing them when expired;
     * falls back to default settings when nothing is stored.
     */
    public final VideoUnitSettings getCampaignOrDefault(String packageName, String cacheMode, boolean isRv) {
        String key = codec.StringDecoder.decode("", "") + packageName + codec.StringDecoder.decode("", "") + cacheMode;

        // On a memory hit the cached value is returned even when expired, and a refresh starts in
        // the background. If get or isExpired throws, isExpired stays false and no refresh starts.
        if (configCache.containsKey(key)) {
            VideoUnitSettings cached = null;
            boolean isExpired = false;
            try {
                cached = configCache.get(key);
                isExpired = isExpired(cached);
            } catch (Exception e) {
            }

            if (isExpired) {
                String appKey = SdkController.getInstance().getAppKey();
                loadCampaigns(packageName, appKey, cacheMode, null);
            }
            return cached;
        } else {
            String storedString = LocalStore.getInstance().getString(key);
            VideoUnitSettings atlUnitSetting = VideoUnitSettings.parseSettings(storedString);
            boolean isExpired = isExpired(atlUnitSetting);
            // A valid stored value is promoted into memory. An expired one starts a refresh and is
            // returned without being cached, so the next call reads storage again. When nothing is
            // stored, the fixed defaults are built.
            if (!isExpired) {
                configCache.put(key, atlUnitSetting);
                return atlUnitSetting;
            } else {
                String appKey = SdkController.getInstance().getAppKey();
                loadCampaigns(packageName, appKey, cacheMode, null);
                if (atlUnitSetting == null) {
                    return createDefaultCampaign(isRv);
                } else {
                    return atlUnitSetting;
                }
            }
        }
    }


    public final void setRequestInProgress(boolean isRequesting) {
        this.isRequesting = isRequesting;
    }

    /*
     * Settings count as expired when they or the configuration are missing,
     * or when their timestamp plus the refresh interval has passed.
     */
    private final boolean isExpired(VideoUnitSettings us) {
        // Compared in milliseconds. With the 5400-second default refresh, a setting stamped at T
        // stays valid while T + 5,400,000 > now. A null setting or a null config counts as
        // expired. getConfig may itself start a config request.
        CacheConfig config = getConfig();
        if (config != null && us != null && (us.getTimestamp() + config.getRefreshMillis()) > System.currentTimeMillis()) {
            return false;
        }
        return true;
    }


    public final void warmUp(String unitId) {

        if (!TextUtils.isEmpty(unitId)) {
            // The lookup runs with the app id as package name, unitId as cache mode and isRv
            // false, and may start a refresh. The resource is then downloaded only when
            // H5DownLoadManager has no local address for it yet.
            getInstance().getCampaignOrDefault(
                    SdkController.getInstance().getAppId(),
                    unitId, false);
            String url = VideoUnitSettings.lastParsedString;
            if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(H5DownLoadManager.getInstance().getH5ResAddress(url))) {
                warmImageUrl(url, unitId);
            }
        }
    }

    public final VideoUnitSettings getUnitCampaign(String packageName, String placementId) {
        VideoUnitSettings utlUnitSetting = null;
        String key = codec.StringDecoder.decode("", "") + codec.StringDecoder.decode("", "") + packageName + codec.StringDecoder.decode("", "") + placementId;
        if (configCache.containsKey(key)) {
            boolean isExpired = false;
            try {
                utlUnitSetting = configCache.get(key);
                isExpired = isExpired(utlUnitSetting);
            } catch (Exception ignored) {

            }
            if (isExpired) {
                String appKey = SdkController.getInstance().getAppKey();
                loadCampaigns(packageName, appKey, placementId, null);
            }
            return utlUnitSetting;
        } else {
            String storedString = LocalStore.getInstance().getString(key);
            VideoUnitSettings atlUnitSetting = VideoUnitSettings.parseSettings(storedString);
            boolean isExpired = isExpired(atlUnitSetting);
            // Unlike getCampaignOrDefault, this returns null when the stored value is missing or
            // expired instead of building defaults.
            if (isExpired) {
                String appKey = SdkController.getInstance().getAppKey();
                loadCampaigns(packageName, appKey, placementId, null);
                return null;
            } else {
                configCache.put(key, atlUnitSetting);
                return atlUnitSetting;
            }
        }
    }


    /*
     * Stores the configuration and keeps the parsed form in memory.
     */
    public final void saveConfig(String packageId, String config) {
        String key = util.TextConcat.concat("", "", new StringBuilder(), packageId);

        LocalStore.getInstance().putString(key, config);
        cachedConfig = CacheConfig.fromJson(config);

    }


    public static boolean hasValidCampaign(String packageInfoVal) {

        boolean has = false;
        try {
            if (!TextUtils.isEmpty(packageInfoVal)) {
                JSONObject json = new JSONObject(packageInfoVal);
                // Returns true only when the array exists and its first object has a non-empty id
                // field. For an empty array, optJSONObject(0) returns null, the chained call
                // throws, and the catch leaves false. Any parse error also yields false.
                JSONArray packages = json.optJSONArray(codec.StringDecoder.decode("", ""));
                if (packages != null ) {
                    String id = packages.optJSONObject(0).optString(codec.StringDecoder.decode("", ""));
                    if (packages.length() > 0 && !TextUtils.isEmpty(id)) {
                        has = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return has;
    }

    /*
     * Returns the settings from memory or storage without checking expiry.
     */
    public final VideoUnitSettings getCachedCampaign(String packageName, String placementId) {
        // No expiry check and no refresh. A value read from storage is not put into memory.
        VideoUnitSettings atlUnitSetting = null;
        String key = codec.StringDecoder.decode("", "") + packageName + codec.StringDecoder.decode("", "") + placementId;
        if (configCache.containsKey(key)) {
            atlUnitSetting = configCache.get(key);
        } else {
            String storedString = LocalStore.getInstance().getString(key);
            atlUnitSetting = VideoUnitSettings.parseSettings(storedString);
        }
        return atlUnitSetting;
    }

    /*
     * Stores the settings, caches the parsed form and preloads the last parsed resource.
     */
    public final void saveCampaign(String packageName, String cacheMode, String data) {
        // Uses the same key form as getCampaignOrDefault, so the value saved here is what that
        // method serves next.
        String key = codec.StringDecoder.decode("", "") + packageName + codec.StringDecoder.decode("", "") + cacheMode;
        LocalStore.getInstance().putString(key, data);
        VideoUnitSettings us = VideoUnitSettings.parseSettings(data);
        configCache.put(key, us);

        // The preload is skipped when VersionFlags.isVersion2() is true. cacheMode is passed where
        // warmImageUrl expects a unit id for its reports.
        if(!VersionFlags.isVersion2()&&!TextUtils.isEmpty(VideoUnitSettings.lastParsedString)){
            warmImageUrl(VideoUnitSettings.lastParsedString,cacheMode);
        }
    }

    /**
     * Builds fixed settings with a single AdSlot(1, 60, null) and template ids 4 and 6. The only
     * input-dependent field is the close button mode: 5 when isRv is true, -1 otherwise.
     */
    private static VideoUnitSettings createDefaultCampaign(boolean isRv) {
        VideoUnitSettings us = new VideoUnitSettings();
        try {
            List<AdSlot> strategyItems = new ArrayList<>();
            strategyItems.add(new AdSlot(1, 60, null));
            us.setAdRules(strategyItems);
            us.setBufferCount(1);
            us.setConcurrency(1);
            us.setMaxTimeout(1);
            us.setPriority(1);
            us.setRetryCount(1);
            us.setRefreshInterval(1);
            us.setCacheTimeout(3);
            us.setPercentThreshold(80);
            us.setMaxPercent(100);
            us.setSampleRate(0);
            us.setReportInterval(2);
            us.setOrientation(-1);
            us.setSkipThreshold(70);
            us.setEndCardMode(2);
            if (isRv) {
                us.setCloseButtonMode(5);
            } else {
                us.setCloseButtonMode(-1);
            }
            us.setMinWatchTime(0);
            us.setCloseDelay(0);
            us.setMaxRetryCount(1);
            us.setLayoutMode(1);
            us.setMaxAttempts(3);
            ArrayList<Integer> templates = new ArrayList<>();
            templates.add(4);
            templates.add(6);
            us.setTemplateIds(templates);
            us.setSkipMode(1);
            us.setPlayMode(1);
            us.setRefreshSeconds(60);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return us;
    }

}
