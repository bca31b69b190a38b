package com.anythink.core.ad;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.PlacementInfo;
import com.anythink.core.common.request.Callback;

import codec.StringDecoder;

import java.util.Map;

import org.json.JSONObject;

/**
 * Placement strategies of the current app: served from {@link PlacementStrategyCache} (memory and prefs)
 * or the pre-bundled asset, fetched from the strategy server when missing or stale.
 */
public class OfferConfigStore {
    public interface ConfigCallback {
        void onConfigLoaded(PlacementConfig2 config);

        void onConfigUpdated(PlacementConfig2 config);

        void onConfigFailed(AdError adError);
    }

    private static volatile OfferConfigStore instance;

    private final Context context;
    private final PlacementStrategyCache cache;
    private final PrePlacementStrategyLoader preLoader = new PrePlacementStrategyLoader();

    private OfferConfigStore(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        this.cache = new PlacementStrategyCache(this.context);
    }

    public static OfferConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (OfferConfigStore.class) {
                if (instance == null) {
                    instance = new OfferConfigStore(context);
                }
            }
        }
        return instance;
    }

    private static String appId() {
        String appId = SdkManager.getInstance().getAppId();
        return appId == null ? "" : appId;
    }

    /** The strategy in use for {@code placementId}, or null. */
    public PlacementConfig2 getPlacementConfig(String placementId) {
        return cache.getStrategy(appId(), placementId);
    }

    public PlacementConfig2 getStoredConfig(String placementId) {
        return cache.getStrategy(appId(), placementId);
    }

    /** The strategy kept for alternate loads (type 13). */
    public PlacementConfig2 getAlternateConfig(String placementId) {
        return cache.getStrategyAtLevel(appId(), placementId, 2);
    }

    /** The strategy kept in memory only, for backup loads (type 14). */
    public PlacementConfig2 getBackupConfig(String placementId) {
        return cache.getStrategyAtLevel(appId(), placementId, 1);
    }

    /** The strategy bundled with the app (assets folder set by {@link #setAssetFolder}). */
    public PlacementConfig2 getDefaultConfig(String placementId) {
        return preLoader.loadStrategy(placementId);
    }

    /** Reads the app settings stored at the last run, so that the first requests use them. */
    public void loadCache() {
        if (context != null) {
            ConfigStore.getInstance(context).getConfig(appId());
        }
    }

    /** Forgets every stored strategy of the placement. */
    public void removeStrategy(String placementId) {
        for (int level = 0; level <= 2; level++) {
            cache.clearStrategy(appId(), placementId, level);
        }
    }

    public void markRequested(String placementId) {
        cache.recordRequest(appId(), placementId);
    }

    /** Stores a strategy the server sent; {@code json} is kept in prefs when not null. */
    public void saveStrategy(String placementId, PlacementConfig2 config, JSONObject json, int storageType) {
        cache.saveStrategy(appId(), placementId, config, json, storageType);
    }

    /** The configuration that a strategy answer of {@code source} refreshes: the app settings, or null. */
    public BaseConfig getConfig(String placementId, int source) {
        return source == 0 ? null : ConfigStore.getInstance(context).getConfig(appId());
    }

    /**
     * Hands {@code callback} a strategy for the placement: {@code config} at once when given and mode is not
     * 3 (then refreshed in the background when stale), else the server's answer. A failed fetch falls back
     * to {@code config}. {@code background} keeps failures quiet.
     */
    public void requestConfig(final PlacementConfig2 config, String appId, String appKey, final String placementId,
                              Map<String, Object> extras, final ConfigCallback callback, int mode, final boolean background) {
        final boolean served = config != null && mode != 3;
        if (served) {
            if (callback != null) {
                callback.onConfigLoaded(config);
            }
            if (!config.needsRefresh()) {
                return;
            }
        }
        PlacementInfo info = new PlacementInfo(appId, appKey, placementId, null, extras, null, null);
        info.setStatus(mode);
        PlacementStrategyLoader.loadStrategy(context, info, new Callback() {
            @Override
            public void onLoadStart(int requestType) {
            }

            @Override
            public void onLoadFinish(int requestType, Object result) {
                PlacementConfig2 fresh = result instanceof JSONObject ? PlacementConfig2.parse(placementId, (JSONObject) result) : null;
                if (fresh == null) {
                    onLoadError(requestType, null, ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", ""));
                    return;
                }
                saveStrategy(placementId, fresh, fresh.getSaveJsonFlag() != 1 ? null : (JSONObject) result, fresh.getStorageType());
                if (callback != null) {
                    if (served) {
                        callback.onConfigUpdated(fresh);
                    } else {
                        callback.onConfigLoaded(fresh);
                    }
                }
            }

            @Override
            public void onLoadError(int requestType, String message, AdError error) {
                if (served || callback == null) {
                    return;
                }
                if (config != null) {
                    callback.onConfigLoaded(config);
                } else if (!background) {
                    callback.onConfigFailed(error);
                }
            }

            @Override
            public void onLoadCanceled(int requestType) {
                onLoadError(requestType, null, ErrorCode.getErrorCode(StringDecoder.decode("", ""), "", ""));
            }
        });
    }
}
