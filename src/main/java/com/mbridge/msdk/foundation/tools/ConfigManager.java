/*
 * A singleton that reads remote switches from the raw JSON of the settings stored for the current
 * app id. It looks the settings up again on each call, so changes apply to the next read. Missing
 * settings, keys or sections return the caller's default.
 */
package com.mbridge.msdk.foundation.tools;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.settings.CampaignSettings;
import com.mbridge.msdk.settings.ConfigCache;

import org.json.JSONObject;

/** The SDK's remote switches: values in the stored settings JSON, with the caller's default otherwise. */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    private JSONObject switches() {
        try {
            // Any error here, or missing settings, gives null, and every getter then returns its
            // default.
            CampaignSettings settings = ConfigCache.getInstance().getConfig(SdkController.getInstance().getAppId());
            return settings == null ? null : settings.getRawJson();
        } catch (Exception e) {
            return null;
        }
    }

    /** 1 or true = on. */
    public boolean getBoolean(String key, boolean def) {
        JSONObject json = switches();
        if (json == null || key == null || !json.has(key)) return def;
        Object v = json.opt(key);
        if (v instanceof Boolean) return (Boolean) v;
        // Non-boolean values go through optInt: 1 or "1" gives true, and 2 gives false. Text that
        // is not a number falls back to def, which maps to 1 or 0, so def is returned.
        return json.optInt(key, def ? 1 : 0) == 1;
    }

    public int getInt(String key, int def) {
        JSONObject json = switches();
        // A value that is not a number also returns def.
        return json == null || key == null ? def : json.optInt(key, def);
    }

    /** A value inside the object {@code section} of the switches. */
    public int getInt(String section, String key, int def) {
        JSONObject json = switches();
        // A section that is missing or is not an object gives the default.
        JSONObject inner = json == null || section == null ? null : json.optJSONObject(section);
        return inner == null || key == null ? def : inner.optInt(key, def);
    }
}
