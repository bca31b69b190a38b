package com.mbridge.msdk.settings;

import com.mbridge.msdk.foundation.same.CommonConstants;
import com.mbridge.msdk.settings.net.UrlConfig;

import strings.StringDecoder;

public final class ConfigDefaults {

    public static CampaignSettings createDefaultConfig() {
        CampaignSettings config = new CampaignSettings();
        config.setThreadCount(1);
        config.setAutoLoad(true);
        config.setTimeoutMillis(3600L);
        config.setDelayMillis(0L);
        config.setEnabledFlag(false);
        config.setPrefetch(false);
        config.setWindowMillis(7200L);
        config.setCacheKey(StringDecoder.decode("", ""));
        config.setMaxRetries(1);
        config.setTtlMillis(1800L);
        config.setExpirySeconds(259200);
        config.setMaxAgeMillis(10L);
        config.setFlagW(1);
        config.setFlagX(1);
        config.setFlagV(1);
        config.setLevelR(0);
        config.setLevelU(1);
        config.setOffset(-1);
        config.setMode(0);
        config.setServiceUrl(UrlConfig.serviceUrl);
        config.setH5Url(UrlConfig.h5Url);
        config.setBatchSize(120);
        config.setVerbose(false);
        config.setStateF(0);
        config.setIntervalJ(120);
        config.setLimitL(1);
        config.setLabel(CommonConstants.DEFAULT_LABEL);
        config.setServiceUrl(CommonConstants.DEFAULT_SERVICE_URL);
        config.setCacheKey(CommonConstants.DEFAULT_CACHE_KEY);
        config.setCountP(10);
        config.setH5Url(CommonConstants.DEFAULT_H5_URL);
        config.setCountO(10);
        config.setCountT(0);
        config.setCountK(0);
        config.setLabel("");
        config.setCountS(1);
        config.setFlagB(false);
        config.setIndex(1);
        config.setActive(true);
        return config;
    }
}
