/*
 * Builds a fresh CampaignSettings filled with fixed fallback values, which ConfigCache uses
 * whenever no stored config can be read. Each call returns a new object, so a caller can change it
 * without affecting others.
 */
package com.mbridge.msdk.settings;

import com.mbridge.msdk.foundation.same.CommonConstants;
import com.mbridge.msdk.settings.net.UrlConfig;

import strings.StringDecoder;

public final class ConfigDefaults {

    public static CampaignSettings createDefaultConfig() {
        CampaignSettings config = new CampaignSettings();
        config.setRequestLimit(1);
        config.setSkipEnabled(true);
        config.setSessionTimeout(3600L);
        config.setStartDelay(0L);
        config.setEnabled(false);
        config.setPreloadEnabled(false);
        config.setSessionDuration(7200L);
        config.setCacheKey(StringDecoder.decode("", ""));
        config.setRetryCount(1);
        // checkFrequency multiplies getCacheDuration by 1000, so with this default the cooldown
        // there is 1,800,000 ms, or 30 minutes.
        config.setCacheDuration(1800L);
        config.setExpirationSeconds(259200);
        config.setMaxAgeSeconds(10L);
        config.setImpressionSwitch(1);
        config.setInstallSwitch(1);
        config.setClickSwitch(1);
        config.setPreloadCount(0);
        config.setReportSwitch(1);
        config.setPriority(-1);
        config.setMaxLoadCount(0);
        config.setCountryCode(UrlConfig.serviceUrl);
        config.setRegionCode(UrlConfig.h5Url);
        config.setBatchSize(120);
        config.setSdkEnabled(false);
        config.setDisplayMode(0);
        config.setRefreshInterval(120);
        config.setImpressionCount(1);
        config.setToken(CommonConstants.DEFAULT_LABEL);
        // setCountryCode, setCacheKey, setRegionCode and setToken were already called above. These
        // later calls come after, so their arguments are the last values passed.
        config.setCountryCode(CommonConstants.DEFAULT_SERVICE_URL);
        config.setCacheKey(CommonConstants.DEFAULT_CACHE_KEY);
        config.setMaxRequestTimes(10);
        config.setRegionCode(CommonConstants.DEFAULT_H5_URL);
        config.setRetryInterval(10);
        config.setErrorCount(0);
        config.setClickCount(0);
        config.setToken("");
        config.setLoadMode(1);
        config.setAutoRefresh(false);
        config.setPageCount(1);
        config.setUseGzip(true);
        return config;
    }
}
