/*
 * Keeps placement strategy configs for each placement and network pair in three in-memory maps
 * chosen by level, and mirrors every level except 1 to persistent storage through CacheStore.
 * saveStrategy fills the map for the given priority and, unless the config is flagged memory-only,
 * posts a background write of the raw JSON. getStrategyAtLevel reads the map first, then falls
 * back to storage, parsing and memoizing what it finds. getStrategy and getStrategyForLevel pick
 * which level to try first, using the request counts from recordRequest or the per-network level
 * from setSourceLevel. Level 1 maps to accessLog, level 2 to pool and any other level to
 * defaultPool.
 */
package com.anythink.core.ad;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.device.CacheStore;
import com.anythink.core.common.task.TaskScheduler;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import decoder.StringDecoder;
import format.TextFormatter;

public final class PlacementStrategyCache {
    private static final String TAG;
    /**
     * Holds level 1 configs. They are never persisted, so they live only as long as this instance,
     * and clearStrategy only drops them from this map.
     */
    private final ConcurrentHashMap<String, PlacementConfig2> accessLog;
    private final Context context;
    /**
     * Holds a level for each networkId, written by setSourceLevel and read by getStrategyForLevel.
     * A missing entry counts as level 0.
     */
    private final ConcurrentHashMap<String, Integer> keyIndex;
    /**
     * Counts recordRequest calls for each cache key. getStrategy only checks whether an entry
     * exists, not its value.
     */
    private final ConcurrentHashMap<String, Integer> loadCount;
    /**
     * Holds level 2 configs, backed by storage entries whose key is built with secondary set to
     * true.
     */
    private final ConcurrentHashMap<String, PlacementConfig2> pool;
    /**
     * Holds configs for every level other than 1 and 2, backed by storage entries whose key is
     * built with secondary set to false.
     */
    private final ConcurrentHashMap<String, PlacementConfig2> defaultPool;

    static {
        TAG = StringDecoder.decode("", "");
    }

    public PlacementStrategyCache(Context context) {
        this.accessLog = new ConcurrentHashMap<>();
        this.pool = new ConcurrentHashMap<>();
        this.loadCount = new ConcurrentHashMap<>();
        this.keyIndex = new ConcurrentHashMap<>();
        this.defaultPool = new ConcurrentHashMap<>();
        this.context = context;
    }

    /**
     * Public wrapper over buildStorageKey, so the background write posted by saveStrategy builds
     * the same key that getStrategyAtLevel and clearStrategy use.
     */
    public static String getStorageKey(String key, boolean secondary) {
        return PlacementStrategyCache.buildStorageKey(key, secondary);
    }

    public static Context getContext(PlacementStrategyCache cache) {
        return cache.context;
    }

    /**
     * The suffix is chosen by the secondary flag, which every caller sets to level == 2, so the
     * storage key depends on both the cache key and whether the level 2 entry is meant.
     */
    private static String buildStorageKey(String key, boolean secondary) {
        String suffix = StringDecoder.decode(secondary ? "" : "", "");
        return TextFormatter.join("", "", android.support.v4.media.f_2.j(key), suffix);
    }

    /**
     * Tries level 2 first when recordRequest has never been called for this pair, and level 0
     * first otherwise, then tries the other level. For example, with no recorded request and
     * nothing at level 2, the level 0 result is returned, and that result may itself be null.
     */
    public final PlacementConfig2 getStrategy(String placementId, String networkId) {
        String cacheKey = android.support.v4.media.g_2.f(placementId, networkId);
        boolean neverRequested = this.loadCount.get(cacheKey) == null;
        int level = neverRequested ? 2 : 0;
        PlacementConfig2 config = this.getStrategyAtLevel(placementId, networkId, level);
        if (config == null && level == 2) {
            return this.getStrategyAtLevel(placementId, networkId, 0);
        }
        if (config == null && level != 2) {
            return this.getStrategyAtLevel(placementId, networkId, 2);
        }
        return config;
    }

    /**
     * Level 1 is removed from memory only, because it is never written to storage. Other levels
     * are removed from their map and from storage; otherwise getStrategyAtLevel would reload the
     * stored copy on the next call.
     */
    public final void clearStrategy(String placementId, String networkId, int level) {
        String cacheKey = android.support.v4.media.g_2.f(placementId, networkId);
        if (level == 1) {
            this.accessLog.remove(cacheKey);
            return;
        }
        (level == 2 ? this.pool : this.defaultPool).remove(cacheKey);
        CacheStore.remove(this.context, StringDecoder.decode("", ""), PlacementStrategyCache.buildStorageKey(cacheKey, level == 2));
    }

    /**
     * The first call stores 1 and later calls add one. After that first call, getStrategy tries
     * level 0 before level 2.
     */
    public final void recordRequest(String placementId, String networkId) {
        String cacheKey = android.support.v4.media.g_2.f(placementId, networkId);
        Integer count = this.loadCount.get(cacheKey);
        if (count == null) {
            this.loadCount.put(cacheKey, 1);
            return;
        }

        this.loadCount.put(cacheKey, count + 1);
    }

    /**
     * Returns silently when the context or config is missing or either id is empty.
     */
    public final void saveStrategy(String placementId, String networkId, PlacementConfig2 config, JSONObject data, int priority) {
        if (context == null || config == null || TextUtils.isEmpty(placementId) || TextUtils.isEmpty(networkId)) {
            return;
        }
        String cacheKey = android.support.v4.media.g_2.f(placementId, networkId);
        // Priority 1 goes only to accessLog and is never persisted.
        if (priority == 1) {
            accessLog.put(cacheKey, config);
            return;
        }
        boolean secondary = priority == 2;
        if (secondary) {
            pool.put(cacheKey, config);
        } else {
            this.defaultPool.put(cacheKey, config);
        }
        // Kept in memory only, not written to storage
        if (config.getMemoryOnlyFlag() == 1) {
            if (SdkManager.getInstance().hasInitConfigs()) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
            }
            return;
        }
        boolean finalSecondary = secondary;
        // The storage write runs as a scheduled task so the caller does not wait for it. The map
        // is already updated, so reads see the config before the write finishes.
        TaskScheduler.getInstance().postDefault(new Runnable() {
            @Override
            public final void run() {
                JSONObject json = data;
                // A null data object is stored as an empty string, which getStrategyAtLevel treats
                // as absent, so a new cache instance finds nothing to reload for this key.
                String strategyContent = json == null ? "" : json.toString();
                CacheStore.putString(PlacementStrategyCache.getContext(PlacementStrategyCache.this), StringDecoder.decode("", ""), PlacementStrategyCache.getStorageKey(cacheKey, finalSecondary), strategyContent);
            }
        });
    }

    public final void setSourceLevel(String networkId, int level) {
        this.keyIndex.put(networkId, level);
    }

    /**
     * Looks only at the default level 0, including its storage fallback, so an entry at level 1 or
     * 2 alone gives false.
     */
    private boolean hasStrategy(String placementId, String networkId) {
        if (this.getStrategyAtLevel(placementId, networkId, 0) != null) {
            return true;
        }
        return false;
    }

    /**
     * Uses the level stored for networkId, or 0 if there is none. For level 1 the default level is
     * tried first, and accessLog only if that gives nothing. For example, after
     * setSourceLevel(net, 1) a stored level 0 config wins over one in accessLog, while level 2
     * reads only pool and its level 2 storage entry.
     */
    public final PlacementConfig2 getStrategyForLevel(String placementId, String networkId) {
        Integer sourceLevel = this.keyIndex.get(networkId);
        int level = sourceLevel == null ? 0 : sourceLevel;
        if (level == 1) {
            PlacementConfig2 config = this.getStrategyAtLevel(placementId, networkId, 0);
            if (config != null) {
                return config;
            }
        }

        return this.getStrategyAtLevel(placementId, networkId, level);
    }

    public final PlacementConfig2 getStrategyAtLevel(String placementId, String networkId, int level) {
        String cacheKey = android.support.v4.media.g_2.f(placementId, networkId);
        boolean secondary = level == 2;
        // Level 1 lives in memory only; other levels fall back to storage
        ConcurrentHashMap<String, PlacementConfig2> storeByLevel = level == 1 ? accessLog : (secondary ? pool : defaultPool);
        PlacementConfig2 cached = storeByLevel.get(cacheKey);
        if (cached != null) {
            return cached;
        }
        if (level == 1) {
            return null;
        }
        // A missing storage entry yields the default empty string, so the method returns null
        // without parsing.
        String fetched = CacheStore.getString(context, StringDecoder.decode("", ""), PlacementStrategyCache.buildStorageKey(cacheKey, secondary), "");
        if (!TextUtils.isEmpty(fetched)) {
            try {
                JSONObject json = new JSONObject(fetched);
                // The parsed config is tagged with the requested level and memoized, so later
                // calls for this key are served from memory. Parse errors are swallowed and give
                // null.
                PlacementConfig2 config = PlacementConfig2.parse(networkId, json);
                if (config != null) {
                    config.setLevel(level);
                    storeByLevel.put(cacheKey, config);
                    return config;
                }
            } catch (Throwable exception) {
            }
        }
        return null;
    }
}
