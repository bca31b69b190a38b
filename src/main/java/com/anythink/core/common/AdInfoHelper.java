/*
 * Resolves the strings that ad requests and reports need: endpoint URLs, user agent, app key and
 * id, device and locale details, and ad text. Most getters first ask useAltConfig, which is true
 * only when custom privacy and limit-ad-tracking are both on, and then pick the ALT_ constant over
 * the normal one. A value read from the app's AdInfo or from a com.anythink.core.ad.AdConfig
 * overrides that constant through pickOrDefault. pickOrDefault keeps the constant whenever the
 * value it reads is null or empty.
 */
package com.anythink.core.common;

import android.support.v4.media.e_2;
import android.support.v4.media.j;
import android.text.TextUtils;

import codec.StringDecoder;

import com.anythink.core.common.cache.CacheManager;
import com.anythink.core.common.config.AdConfig;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdInfo;
import com.anythink.core.ad.PlacementConfig2;

/**
 * Holds no state apart from the lazily created singleton; every getter is static, so callers do
 * not need getInstance to use them.
 */
public class AdInfoHelper {
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed object.
     */
    private static volatile AdInfoHelper instance;

    private AdInfoHelper() {
    }

    /**
     * 单例模式
     */
    public static AdInfoHelper getInstance() {
        if (instance == null) {
            synchronized (AdInfoHelper.class) {
                // The outer check skips the lock once the instance exists; this inner check, made
                // while holding the lock, stops two threads that both saw null from each creating
                // one.
                if (instance == null) {
                    instance = new AdInfoHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取请求地址
     */
    public static String getRequestUrl() {
        // The chosen constant is used as a key into CacheManager, so the URL returned is the value
        // cached under that key, not the constant itself.
        return CacheManager.getInstance().getValue(useAltConfig() ? AdConfig.ConfigKeyTable.ALT_REQUEST_URL : AdConfig.ConfigKeyTable.REQUEST_URL);
    }

    /**
     * 获取上报地址
     */
    public static String getReportUrl() {
        // Same cache lookup as getRequestUrl, but for the report key pair.
        return CacheManager.getInstance().getValue(useAltConfig() ? AdConfig.ConfigKeyTable.ALT_REPORT_URL : AdConfig.ConfigKeyTable.REPORT_URL);
    }

    /**
     * 获取UserAgent
     */
    public static String getUserAgent() {
        AdInfo adConfig = j.d().getConfig(SdkManager.getInstance().getAppId()).getAdInfo();
        String defaultValue = useAltConfig() ? AdConfig.ConfigKeyTable.ALT_USER_AGENT : AdConfig.ConfigKeyTable.USER_AGENT;
        if (adConfig != null) {
            // Example: if the AdInfo has a null or empty user agent, USER_AGENT is returned, or
            // ALT_USER_AGENT when useAltConfig is true; a non-empty configured value always wins.
            return pickOrDefault(adConfig.getUserAgent(), defaultValue);
        }
        return defaultValue;
    }

    /**
     * 获取APPKEY
     */
    public static String getAppKey() {
        AdInfo adConfig = j.d().getConfig(SdkManager.getInstance().getAppId()).getAdInfo();
        String defaultValue = useAltConfig() ? AdConfig.ConfigKeyTable.ALT_APP_KEY : AdConfig.ConfigKeyTable.APP_KEY;
        if (adConfig != null) {
            // Same precedence as getUserAgent: the configured key wins only when it is non-empty.
            return pickOrDefault(adConfig.getAppKey(), defaultValue);
        }
        return defaultValue;
    }

    /**
     * 获取APPID
     */
    public static String getAppId() {
        AdInfo adConfig = j.d().getConfig(SdkManager.getInstance().getAppId()).getAdInfo();
        String defaultValue = useAltConfig() ? AdConfig.ConfigKeyTable.ALT_APP_ID : AdConfig.ConfigKeyTable.APP_ID;
        if (adConfig != null) {
            return pickOrDefault(adConfig.getAppId(), defaultValue);
        }
        return defaultValue;
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        // Device fields come from a com.anythink.core.ad.AdConfig rather than the per-app AdInfo
        // used for user agent, app key and app id; a null config falls back to the constant.
        com.anythink.core.ad.AdConfig adConfig = e_2.c(j.d());
        String defaultValue = useAltConfig() ? AdConfig.ConfigKeyTable.ALT_DEVICE_MODEL : AdConfig.ConfigKeyTable.DEVICE_MODEL;
        if (adConfig != null) {
            return pickOrDefault(adConfig.getDeviceModel(), defaultValue);
        }
        return defaultValue;
    }

    /**
     * 获取系统版本号
     */
    public static String getOsVersion() {
        com.anythink.core.ad.AdConfig adConfig = e_2.c(j.d());
        String defaultValue = useAltConfig() ? AdConfig.ConfigKeyTable.ALT_OS_VERSION : AdConfig.ConfigKeyTable.OS_VERSION;
        if (adConfig != null) {
            return pickOrDefault(adConfig.getOsVersion(), defaultValue);
        }
        return defaultValue;
    }

    /**
     * 获取国家编码
     */
    public static String getCountryCode() {
        com.anythink.core.ad.AdConfig adConfig = e_2.c(j.d());
        String defaultValue = useAltConfig() ? AdConfig.ConfigKeyTable.ALT_COUNTRY_CODE : AdConfig.ConfigKeyTable.COUNTRY_CODE;
        if (adConfig != null) {
            return pickOrDefault(adConfig.getCountryCode(), defaultValue);
        }
        return defaultValue;
    }

    /**
     * 获取网络类型
     */
    public static String getNetworkType() {
        com.anythink.core.ad.AdConfig adConfig = e_2.c(j.d());
        // Unlike the other device fields, this fallback does not depend on useAltConfig.
        String defaultValue = StringDecoder.decode("", "");
        if (adConfig != null) {
            return pickOrDefault(adConfig.getNetworkType(), defaultValue);
        }
        return defaultValue;
    }

    /**
     * 获取标题
     */
    public static String getTitle(PlacementConfig2 placementConfig2) {
        return placementConfig2.getTitle();
    }

    /**
     * 获取广告"语"
     *
     * @param needCache 是否优先使用广告位上的广告语
     */
    public static String getAdTextOrDefault(PlacementConfig2 placementConfig2, boolean needCache) {
        // 条件满足时优先返回广告位上的广告语，读取后将其清除
        if (!CacheManager.getInstance().isActive() && needCache) {
            String adText = placementConfig2.getAdText();
            // The text is read before clearing so that it can be returned. It is cleared even when
            // empty, so with needCache true the placement text is served at most once and later
            // calls get the configured or constant value.
            placementConfig2.clearAdText();
            if (!TextUtils.isEmpty(adText)) {
                return adText;
            }
        }
        // Reached when the cache manager is active, when needCache is false, or when the placement
        // had no text.
        AdInfo adConfig = j.d().getConfig(SdkManager.getInstance().getAppId()).getAdInfo();
        String defaultValue = useAltConfig() ? AdConfig.ConfigKeyTable.ALT_AD_TEXT : AdConfig.ConfigKeyTable.AD_TEXT;
        if (adConfig != null) {
            return pickOrDefault(adConfig.getAdText(), defaultValue);
        }
        return defaultValue;
    }

    public static String getSafeText(PlacementConfig2 placementConfig2) {
        String safeText = placementConfig2.getSafeText();
        // Null and empty both become "", so callers never receive null from this method.
        if (TextUtils.isEmpty(safeText)) {
            safeText = "";
        }
        return safeText;
    }

    /**
     * 获取竞价请求地址
     */
    public static String getBidUrl() {
        // Unlike getRequestUrl, the constant itself is returned with no CacheManager lookup;
        // getPlacementUrl works the same way.
        return useAltConfig() ? AdConfig.ConfigKeyTable.ALT_BID_URL : AdConfig.ConfigKeyTable.BID_URL;
    }

    /**
     * 获取SDK版本号
     */
    public static String getSdkVersion() {
        return AdConfig.ConfigKeyTable.SDK_VERSION;
    }

    public static String getPlacementUrl() {
        return useAltConfig() ? AdConfig.ConfigKeyTable.ALT_PLACEMENT_URL : AdConfig.ConfigKeyTable.PLACEMENT_URL;
    }

    private static String pickOrDefault(String value, String defValue) {
        // TextUtils.isEmpty treats null and zero length alike, so both fall back to defValue; a
        // string of spaces is kept as it is.
        return TextUtils.isEmpty(value) ? defValue : value;
    }

    private static String identity(String value) {
        return value;
    }

    /**
     * 是否使用备用配置的数据
     */
    private static boolean useAltConfig() {
        // Both flags must be set; with only one of them, every caller uses the normal constants.
        return SdkManager.getInstance().isCustomPrivacyEnabled() && SdkManager.getInstance().isLimitAdTracking();
    }

}
