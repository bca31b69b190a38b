package com.anythink.core.common;

import android.content.Context;

import com.anythink.core.ad.AdConfig;
import com.anythink.core.ad.ConfigStore;
import com.anythink.core.common.config.SdkManager;

import org.json.JSONObject;

/** Applies the cached app settings to the runtime parts that depend on them. */
public final class ConfigHelper {
    public static void init(Context context) {
        AdConfig config = ConfigStore.getInstance(context).getConfig(SdkManager.getInstance().getAppId());
        if (config == null) {
            return;
        }
        JSONObject params = config.getRawParams();
        if (params != null) {
            // the failure cool-downs per ad-source category (key hidden like every settings key)
            String caps = params.optString(codec.StringDecoder.decode("", ""));
            if (caps.length() > 0) {
                CapController.getInstance().parseCaps(caps);
            }
        }
    }
}
