package com.anythink.core.common.config2;

import android.content.Context;

import com.anythink.core.common.device.CacheStore;
import com.anythink.core.common.device.DeviceInfo;

import decoder.StringDecoder;

public final class DailyCache {

    private String placementId;
    private String configKey;
    private String cachedValue;

    /**
     * Reloads the value for configKey when the last update is more than 24 hours old
     * and stores it locally; otherwise reads the locally stored value.
     * @param context
     * @param cacheTs             Time of the last update
     * @param placementId         Part of the local cache key
     * @param configKey           Configuration item key
     */
    public DailyCache(Context context, long cacheTs, String placementId, String configKey) {
        this.placementId = placementId;
        this.configKey = configKey;
        // More than 24 hours, update
        if (System.currentTimeMillis() - cacheTs > 24 * 60 * 60 * 1000) {
            cachedValue = DeviceInfo.getVersionCodeOf(context, configKey);

            // 本地保存
            CacheStore.putString(context, StringDecoder.decode("", ""),
                    StringDecoder.decode("", "") + placementId, cachedValue);
        } else {
            // Within 24 hours: return the previously cached value
            cachedValue = CacheStore.getString(context, StringDecoder.decode("", ""),
                    StringDecoder.decode("", "") + placementId, "");
        }
    }

    private String getConfigKey() {
        return configKey;
    }

    public final String getPlacementId() {
        return placementId;
    }

    public final String getCachedValue() {
        return cachedValue;
    }

}
