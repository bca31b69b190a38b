package com.anythink.core.ad;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.AdError;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.device.CacheStore;
import com.anythink.core.common.request.Callback;
import com.anythink.core.common.request.TimedEventRequest;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/** The SDK's app settings per app id: kept in memory and prefs, refreshed from the settings server. */
public final class ConfigStore {
    private static final String PREFS = "app_settings";
    private static final String KEY_TIME = "_time";
    /** Resource cache limit in KB when no setting says otherwise (200 MB). */
    private static final long DEFAULT_CACHE_SIZE_KB = 200 * 1024;
    private static volatile ConfigStore instance;

    private final Context context;
    private final ConcurrentHashMap<String, AdConfig> configs = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Long> loadTimes = new ConcurrentHashMap<>();
    private volatile boolean updating;

    private ConfigStore(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore(context);
                }
            }
        }
        return instance;
    }

    /** The cache limit of the current app's settings, in KB. */
    public static long getCacheSizeLimit() {
        ConfigStore store = instance;
        if (store != null) {
            long size = store.getConfig(SdkManager.getInstance().getAppId()).getCacheSize();
            if (size > 0) {
                return size;
            }
        }
        return DEFAULT_CACHE_SIZE_KB;
    }

    /** The settings of {@code appId}: the last ones received, or the defaults. Never null. */
    public AdConfig getConfig(String appId) {
        String key = appId == null ? "" : appId;
        AdConfig config = configs.get(key);
        if (config == null) {
            String saved = context == null ? "" : CacheStore.getString(context, PREFS, key, "");
            JSONObject json = null;
            if (!TextUtils.isEmpty(saved)) {
                try {
                    json = new JSONObject(saved);
                    loadTimes.put(key, CacheStore.getLong(context, PREFS, key + KEY_TIME, 0L));
                } catch (Throwable ignored) {
                }
            }
            config = AdConfig.parseConfig(json != null ? json : new JSONObject());
            // two threads may read the settings at once: all of them keep the first object stored
            AdConfig first = configs.putIfAbsent(key, config);
            if (first != null) {
                config = first;
            }
        }
        return config;
    }

    /** True when no settings were received yet or they are older than their own cache time. */
    public boolean needsUpdate(String appId) {
        AdConfig config = getConfig(appId);
        Long time = loadTimes.get(appId == null ? "" : appId);
        return time == null || System.currentTimeMillis() - time > config.getCacheTime();
    }

    /** Fetches the app settings from the server and stores them. */
    public void update(final String appId, String appKey) {
        if (updating || context == null) {
            return;
        }
        updating = true;
        new TimedEventRequest(context, appId, appKey, null).load(0, new Callback() {
            @Override
            public void onLoadStart(int requestType) {
            }

            @Override
            public void onLoadFinish(int requestType, Object result) {
                updating = false;
                if (result instanceof JSONObject) {
                    save(appId, (JSONObject) result);
                } else if (result instanceof String) {
                    try {
                        save(appId, new JSONObject((String) result));
                    } catch (Throwable ignored) {
                    }
                }
            }

            @Override
            public void onLoadError(int requestType, String message, AdError error) {
                updating = false;
            }

            @Override
            public void onLoadCanceled(int requestType) {
                updating = false;
            }
        });
    }

    /** Takes settings JSON as the server sends it. */
    public void save(String appId, JSONObject json) {
        AdConfig config = AdConfig.parseConfig(json);
        if (config == null) {
            return;
        }
        String key = appId == null ? "" : appId;
        long now = System.currentTimeMillis();
        configs.put(key, config);
        loadTimes.put(key, now);
        if (context != null) {
            CacheStore.putString(context, PREFS, key, json.toString());
            CacheStore.putLong(context, PREFS, key + KEY_TIME, now);
        }
    }
}
