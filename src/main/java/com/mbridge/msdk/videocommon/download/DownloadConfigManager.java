package com.mbridge.msdk.videocommon.download;

import com.mbridge.msdk.foundation.tools.ConfigManager;

import codec.StringDecoder;

/** The download settings of the remote config: whether an ad type has its own network timeouts, and their values. */
public final class DownloadConfigManager {
    private static final DownloadConfigManager INSTANCE = new DownloadConfigManager();
    private static final String SECTION = StringDecoder.decode("", "");

    private DownloadConfigManager() {
    }

    public static DownloadConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabledFor(int adType) {
        return ConfigManager.getInstance().getInt(SECTION, String.valueOf(adType), 0) == 1;
    }

    public int getIntSetting(String key, int def) {
        return ConfigManager.getInstance().getInt(SECTION, key, def);
    }
}
