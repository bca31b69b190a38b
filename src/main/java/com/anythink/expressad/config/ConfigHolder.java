package com.anythink.expressad.config;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.config.SdkManager;

import org.json.JSONObject;

/** Holds the campaign config of the express SDK: the stored one once loaded, else the defaults. */
public final class ConfigHolder {
    private static final String PREFS = "mediation_express_config";
    private static final String KEY_CONFIG = "campaign_config";
    private static final ConfigHolder INSTANCE = new ConfigHolder();
    private static volatile CampaignConfig config;

    private ConfigHolder() {
    }

    public static ConfigHolder getInstance() {
        return INSTANCE;
    }

    /** Loads the stored config, or the defaults when none is stored. */
    public static synchronized void init() {
        if (config != null) {
            return;
        }
        JSONObject json = null;
        Context context = SdkManager.getInstance().getAppContext();
        if (context != null) {
            String stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CONFIG, null);
            try {
                json = TextUtils.isEmpty(stored) ? null : new JSONObject(stored);
            } catch (Exception ignored) {
            }
        }
        config = new CampaignConfig(json);
    }

    /** The loaded config; null before {@link #init()}. */
    public static CampaignConfig getConfig() {
        return config;
    }

    public static CampaignConfig getDefaultConfig() {
        return new CampaignConfig(null);
    }
}
