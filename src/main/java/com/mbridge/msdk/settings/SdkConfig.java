/*
 * Holds the SDK's server-delivered settings and turns a settings JSON response into a populated
 * object. parseConfig is the entry point: it builds a CampaignSettings, fills its fields from the
 * response with a fallback for each absent key, and then copies several values into process-wide
 * state (domain ports and poll count, click buffer size, encryption key, session token, and bid
 * and port flags kept in local storage). The nested HostRules and DialogTexts types are filled
 * from sub-objects of the same response. replaceHostInUrl reads the cached config for the current
 * app id rather than a given instance, so it only sees rules after a parsed config has been stored
 * in ConfigCache.
 */
package com.mbridge.msdk.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.tools.FastKV;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.StringUtils;
import com.mbridge.msdk.foundation.tools.ParamEncoder;
import com.mbridge.msdk.foundation.tools.ResourceHelper;
import com.mbridge.msdk.foundation.tools.CodecUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK settings data entity.
 */
public class SdkConfig {

    /**
     * Default buffer size.
     */
    public static int defaultBufferSize = 1500;

    /**
     * Read from the response without a default, so it is 0 when the key is absent.
     */
    private long lastUpdateTime;
    /**
     * Stays null unless parseConfig finds at least one non-zero id; when set, the list always ends
     * with an extra -1.
     */
    private ArrayList<Integer> filterIds;
    private RetryConfig extraConfig;
    private DialogTexts textConfig;
    /**
     * Keys map to still-encoded values; only entries whose value decodes to a non-empty string are
     * kept, and the map stays null when none survive.
     */
    private HashMap<String, String> hostMap;
    private String token;
    private int retryCount;
    private String serverHost;
    /**
     * Host substring to replacement template, used by replaceHostInUrl; only filled when the
     * response carries a non-zero max age.
     */
    private Map<String, String> hostReplacements;
    private boolean enabled;
    private JSONArray placementsJson;
    private JSONObject rawJson;
    private long cacheDuration;
    private long lastReportTime;
    private boolean preloadEnabled;
    private String logUrl;
    /**
     * Kept in its encoded form; parseConfig hands the decoded form to EncryptionConfig.
     */
    private String encryptedApiKey;
    private int maxRequestTimes;
    private String configVersion;
    private String cacheKey;
    private int imageQuality;
    private int maxCacheSize;
    private int minRefreshInterval;
    private int maxRetries;
    private long sessionTimeout;
    private long sessionDuration;
    private int expirationSeconds;
    /**
     * Null when the response array is absent, empty, or fails to parse.
     */
    private List<com.mbridge.msdk.foundation.entity.CodeEntry> placementList;
    private long startDelay;
    private NetworkConfig clickConfig;
    private String bannerUrl;
    /**
     * Null when the rules string is empty or cannot be parsed as a JSON object.
     */
    private Map<String, HostRules> urlRules;
    private boolean skipEnabled;
    private int requestLimit;

    private boolean sdkEnabled = false;

    /**
     * Starts empty; parseConfig replaces it with the response array or a one-element built-in
     * list.
     */
    private JSONArray priorityList = new JSONArray();
    /**
     * Starts empty; parseConfig replaces it with the response array or a four-element built-in
     * list.
     */
    private JSONArray fallbackList = new JSONArray();

    private String appVersion = "";
    private int pageSize = 0;
    private int reqTimeout = 0;
    /**
     * parseConfig accepts zero here but swaps negative values for the shared default.
     */
    private int errorRetry = 2;
    private int cacheLevel = 0;

    private String configUrl = "";
    private String reportUrl = "";
    private String adUrl = "";
    private int displayMode = 0;
    private int maxLoadCount = 0;
    private int pageCount = 1;

    private boolean autoRefresh = false;
    private String privacyUrl = "";
    private String termsUrl = "";
    private String placementId = "";
    private String unitId = "";
    private String requestId = "";
    private int refreshInterval = 120;

    /**
     * Taken from the DomainConfig singleton when the object is built, but parseConfig overwrites
     * it with the response value, which is an empty string when the key is absent.
     */
    private String cdnUrl = com.mbridge.msdk.foundation.same.net.host.DomainConfig.getInstance().settingHost;
    /**
     * Same life cycle as cdnUrl: the DomainConfig value only survives on objects that never go
     * through a successful parseConfig.
     */
    private String baseUrl = com.mbridge.msdk.foundation.same.net.host.DomainConfig.getInstance().tcpSettingHost;

    /**
     * Copied from the static at construction time, so later changes to defaultBufferSize only
     * affect new objects.
     */
    private int bufferSize = defaultBufferSize;
    private int sampleRate = 0;
    /**
     * The 86400 default holds only until parseConfig, which reads the key without a fallback and
     * stores 0 when it is absent.
     */
    private long cacheMaxAge = 86400;

    private int pollCount = 0;
    private int clickCount = 0;
    private boolean autoPlay = true;
    private int impressionCount = 0;

    private boolean useGzip = false;
    private boolean videoEnabled = false;
    private int priority = 0;
    private int failCount = 0;

    private String userAgent = codec.StringDecoder.decode("", "");

    private int pingInterval = 30;
    /**
     * Replaced only when the decoded port from the response lies strictly between 0 and 65535.
     */
    private int serverPort = 9377;
    private int readTimeout = 0;
    private int maxThreads = 5;
    private int writeTimeout = 0;
    private int httpTimeout = 8000;

    private String sessionToken = "";

    /**
     * Changed only through setRetryInterval, which ignores non-positive values, so it never drops
     * below 1.
     */
    private int retryInterval = 10;
    private int batchSize = 120;
    private String regionCode = "";
    private String countryCode = "";
    private String fallbackUrl = "";
    private String backupUrl = "";

    /**
     * Filled by parseConfig from keys whose value is true; queried through isAllowedId.
     */
    private List<Integer> allowedIds = new ArrayList<>();
    private int loadLimit = 3;
    private int reportLevel = 0;
    private int maxErrorCount = 3;
    private int minErrorCount = 0;
    private int queueSize = 10;
    private int cacheTtl = 600;
    private int preloadCount = 0;
    private String adSource = "";
    private int socketTimeout = 8000;
    private int loadMode = 1;
    /**
     * Seconds; getMaxAgeMillis scales it, so the default of 10 becomes 10000 ms.
     */
    private long maxAgeSeconds = 10;
    private int errorCount = 0;
    private int reportSwitch = 1;
    private int clickSwitch = 1;
    private int impressionSwitch = 1;
    private int installSwitch = 1;
    private String sessionId = "";
    private int maxDimension = 1300;
    private int scoreThreshold = 0;
    private int scoreOffset = 0;
    // report tags and mode, app-info switch, and the click retry settings
    private String reportTag = "";
    private String reportMode = "";
    /**
     * Stays null when the response has no such array, and it is also null on any object whose
     * parseConfig failed before the final block.
     */
    private JSONArray reportModeEndpoints;
    private String endpoint = "";
    private int switchValue;
    private int maxRetryCount = 3;
    private int retryDelaySeconds = 10;
    private int expireSeconds = 600;
    private int clickRetrySwitch;
    private int reportRetrySwitch;

    /**
     * These values are assigned only at the very end of parseConfig, so if its main block fails
     * they keep the field defaults (3 retries, 10 s delay, 600 s expiry, 0 for the switches).
     */
    public final String getReportTag() { return reportTag; }
    public final String getReportMode() { return reportMode; }
    public final JSONArray getReportModeEndpoints() { return reportModeEndpoints; }
    public final String getEndpoint() { return endpoint; }
    public final int getSwitchValue() { return switchValue; }
    public final int getMaxRetryCount() { return maxRetryCount; }
    public final int getRetryDelaySeconds() { return retryDelaySeconds; }
    public final int getExpireSeconds() { return expireSeconds; }
    public final int getClickRetrySwitch() { return clickRetrySwitch; }
    public final int getReportRetrySwitch() { return reportRetrySwitch; }

    /**
     * Runs two independent checks against the default locale language, each of which overwrites
     * all four of its fields at once with built-in strings, one set for a particular language and
     * another for all others.
     */
    public final void fillDefaultUrls() {
        String language = Locale.getDefault().getLanguage();

        // When any one of these four fields is empty, every one of them is overwritten, including
        // those that already had a value.
        boolean isUrlEmpty = TextUtils.isEmpty(requestId) || TextUtils.isEmpty(placementId)
                || TextUtils.isEmpty(unitId) || TextUtils.isEmpty(termsUrl);

        if (isUrlEmpty) {
            if (!TextUtils.isEmpty(language) && language.equals(codec.StringDecoder.decode("", ""))) {
                requestId = codec.StringDecoder.decode("", "");
                placementId = codec.StringDecoder.decode("", "");
                unitId = codec.StringDecoder.decode("", "");
                termsUrl = codec.StringDecoder.decode("", "");
            } else {
                requestId = codec.StringDecoder.decode("", "");
                placementId = codec.StringDecoder.decode("", "");
                unitId = codec.StringDecoder.decode("", "");
                termsUrl = codec.StringDecoder.decode("", "");
            }
        }

        // Checked after the first block has run, so by now the three shared fields usually hold
        // built-in values and the check mostly hinges on privacyUrl being empty.
        boolean isIdEmpty = TextUtils.isEmpty(requestId) || TextUtils.isEmpty(placementId)
                || TextUtils.isEmpty(unitId) || TextUtils.isEmpty(privacyUrl);

        if (isIdEmpty) {
            if (!TextUtils.isEmpty(language) && language.equals(codec.StringDecoder.decode("", ""))) {
                requestId = codec.StringDecoder.decode("", "");
                placementId = codec.StringDecoder.decode("", "");
                unitId = codec.StringDecoder.decode("", "");
                privacyUrl = codec.StringDecoder.decode("", "");
            } else {
                requestId = codec.StringDecoder.decode("", "");
                placementId = codec.StringDecoder.decode("", "");
                unitId = codec.StringDecoder.decode("", "");
                privacyUrl = codec.StringDecoder.decode("", "");
            }
        }
    }

    /**
     * Lazily repairs non-positive values and stores the repair, so after setSessionDuration(-5)
     * the first call returns 7200 and keeps returning it.
     */
    public final long getSessionDuration() {
        if (sessionDuration <= 0) {
            sessionDuration = 7200;
        }
        return sessionDuration;
    }

    /**
     * Map host in URL according to config rules.
     *
     * @param context app context
     * @param url     original url
     * @return replaced url or empty string
     */
    public static String replaceHostInUrl(Context context, String url) {
        String result = "";
        try {
            // Looks up the config cached for the current app id, so this works only once a parsed
            // config has been stored there, and rules from any other instance are ignored.
            SdkConfig config =
                    ConfigCache.getInstance()
                            .getConfig(com.mbridge.msdk.foundation.controller.SdkController.getInstance().getAppId());
            if (config != null && config.hostReplacements != null) {
                Map<String, String> hostMap = config.hostReplacements;
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                // The first key found inside the host wins; with a HashMap the iteration order is
                // unspecified, so when two keys both match (host "xa.yb" with keys "yb" and
                // "a.yb") either may be chosen.
                for (Map.Entry<String, String> entry : hostMap.entrySet()) {
                    String key = entry.getKey();
                    if (!TextUtils.isEmpty(host) && host.contains(key)) {
                        String value = hostMap.get(key);
                        // A matching key with an empty value stops the search and yields an empty
                        // string instead of trying other keys.
                        if (TextUtils.isEmpty(value)) {
                            return "";
                        }
                        // Fills a placeholder in the template with the device info string from
                        // PhoneUtils; the returned string is the whole template after that
                        // substitution.
                        result = value.replace(codec.StringDecoder.decode("", ""),
                                com.mbridge.msdk.foundation.tools.PhoneUtils.getDeviceInfo());
                        return result;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Turns a JSON object of rule groups into a map of HostRules keyed by group name; the whole
     * map is discarded when the JSON is malformed.
     */
    private static Map<String, HostRules> parseUrlRules(String rulesJson) {
        try {
            if (TextUtils.isEmpty(rulesJson)) {
                return null;
            }
            HashMap<String, HostRules> result = new HashMap<>();
            JSONObject jsonObject = new JSONObject(rulesJson);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A key whose value is not a JSON object still gets an entry, but all four of its
                // host lists stay null.
                HostRules rules = new HostRules();
                JSONObject value = jsonObject.optJSONObject(key);
                if (value != null) {
                    rules.parseHostLists(value);
                }
                result.put(key, rules);
            }
            return result;
        } catch (JSONException e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // Getters and setters

    public final int getPageSize() {
        return pageSize;
    }

    public final int getReqTimeout() {
        return reqTimeout;
    }

    public final int getErrorRetry() {
        return errorRetry;
    }

    public final String getConfigUrl() {
        return configUrl;
    }

    public final String getReportUrl() {
        return reportUrl;
    }

    public final String getAdUrl() {
        return adUrl;
    }

    /**
     * Defaults to 259200 seconds (3 days) when the response omits the key.
     */
    public final int getExpirationSeconds() {
        return expirationSeconds;
    }

    /**
     * parseConfig clamps this to the range 0 to 2.
     */
    public final int getDisplayMode() {
        return displayMode;
    }

    /**
     * May be null; see parseConfig for when the list is kept.
     */
    public final List<com.mbridge.msdk.foundation.entity.CodeEntry> getPlacementList() {
        return placementList;
    }

    public final int getMaxLoadCount() {
        return maxLoadCount;
    }

    public final long getStartDelay() {
        return startDelay;
    }

    public final NetworkConfig getClickConfig() {
        return clickConfig;
    }

    public final String getBannerUrl() {
        return bannerUrl;
    }

    /**
     * May be null when the response had no usable rules string.
     */
    public final Map<String, HostRules> getUrlRules() {
        return urlRules;
    }

    public final int getRequestLimit() {
        return requestLimit;
    }

    public final int getPageCount() {
        return pageCount;
    }

    public final String getPrivacyUrl() {
        return privacyUrl;
    }

    public final String getTermsUrl() {
        return termsUrl;
    }

    @Override
    public String toString() {
        // The built string ends with the enabled flag's value.
        StringBuilder sb = new StringBuilder();
        sb.append(codec.StringDecoder.decode("", ""));
        android.support.v4.media.a_2.s(sb, requestLimit, "", "");
        android.support.v4.media.h.m(sb, cacheMaxAge, "", "");
        return sb.append(enabled).toString();
    }

    public final String getPlacementId() {
        return placementId;
    }

    public final String getUnitId() {
        return unitId;
    }

    public final String getRequestId() {
        return requestId;
    }

    /**
     * Defaults to 120 when the response omits the key.
     */
    public final int getRefreshInterval() {
        return refreshInterval;
    }

    /**
     * After a successful parseConfig this holds the response value or an empty string, not the
     * DomainConfig host.
     */
    public final String getCdnUrl() {
        return cdnUrl;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final void setReqTimeout(int reqTimeout) {
        this.reqTimeout = reqTimeout;
    }

    public final void setErrorRetry(int errorRetry) {
        this.errorRetry = errorRetry;
    }

    public final void setCacheLevel(int cacheLevel) {
        this.cacheLevel = cacheLevel;
    }

    public final void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public final void setMaxLoadCount(int maxLoadCount) {
        this.maxLoadCount = maxLoadCount;
    }

    public final void setRequestLimit(int requestLimit) {
        this.requestLimit = requestLimit;
    }

    public final void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public final void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public final void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public final void setImpressionCount(int impressionCount) {
        this.impressionCount = impressionCount;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Zero and negative values are dropped, so setRetryInterval(0) leaves the previous value in
     * place (10 on a new object).
     */
    public final void setRetryInterval(int retryInterval) {
        if (retryInterval > 0) {
            this.retryInterval = retryInterval;
        }
    }

    public final void setMaxRequestTimes(int maxRequestTimes) {
        this.maxRequestTimes = maxRequestTimes;
    }

    public final void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public final void setPreloadCount(int preloadCount) {
        this.preloadCount = preloadCount;
    }

    public final void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    public final void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public final void setReportSwitch(int reportSwitch) {
        this.reportSwitch = reportSwitch;
    }

    public final void setClickSwitch(int clickSwitch) {
        this.clickSwitch = clickSwitch;
    }

    public final void setImpressionSwitch(int impressionSwitch) {
        this.impressionSwitch = impressionSwitch;
    }

    public final void setInstallSwitch(int installSwitch) {
        this.installSwitch = installSwitch;
    }

    /**
     * Compares by boxed value against ids parsed from the response keys whose flag was true; false
     * for everything when no such keys were present.
     */
    public final boolean isAllowedId(int id) {
        return allowedIds.contains(id);
    }

    public final void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public final void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public final void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public final void setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
    }

    public final void setSessionTimeout(long sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public final void setSessionDuration(long sessionDuration) {
        this.sessionDuration = sessionDuration;
    }

    public final void setCacheDuration(long cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    public final void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public final void setUseGzip(boolean useGzip) {
        this.useGzip = useGzip;
    }

    public final void setSdkEnabled(boolean sdkEnabled) {
        this.sdkEnabled = sdkEnabled;
    }

    public final int getCacheLevel() {
        return cacheLevel;
    }

    public final void setExpirationSeconds(int expirationSeconds) {
        this.expirationSeconds = expirationSeconds;
    }

    public final void setMaxAgeSeconds(long maxAgeSeconds) {
        this.maxAgeSeconds = maxAgeSeconds;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final String getAppVersion() {
        return appVersion;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setSkipEnabled(boolean skipEnabled) {
        this.skipEnabled = skipEnabled;
    }

    public final long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public final ArrayList<Integer> getFilterIds() {
        return filterIds;
    }

    public final RetryConfig getExtraConfig() {
        return extraConfig;
    }

    public final DialogTexts getTextConfig() {
        return textConfig;
    }

    /**
     * Returns 0 after parsing a response without this key, not the 86400 field default.
     */
    public final long getCacheMaxAge() {
        return cacheMaxAge;
    }

    public final int getClickCount() {
        return clickCount;
    }

    public final HashMap<String, String> getHostMap() {
        return hostMap;
    }

    public final String getToken() {
        return token;
    }

    public final int getImpressionCount() {
        return impressionCount;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final int getPriority() {
        return priority;
    }

    public final JSONArray getPriorityList() {
        return priorityList;
    }

    public final JSONArray getFallbackList() {
        return fallbackList;
    }

    public final String getUserAgent() {
        return userAgent;
    }

    /** Read timeout (ms) of ad requests: the configured one, else the socket timeout. */
    public final int getReadTimeout() {
        // With readTimeout left at its default 0 and socketTimeout at 8000, this returns 8000.
        return readTimeout > 0 ? readTimeout : socketTimeout;
    }

    /** Connect timeout (ms) of ad requests. */
    public final int getConnectTimeout() {
        return httpTimeout;
    }

    public final int getWriteTimeout() {
        return writeTimeout;
    }

    public final int getHttpTimeout() {
        return httpTimeout;
    }

    public final int getRetryInterval() {
        return retryInterval;
    }

    public final int getMaxRequestTimes() {
        return maxRequestTimes;
    }

    public final int getBatchSize() {
        return batchSize;
    }

    public final String getConfigVersion() {
        return configVersion;
    }

    public final String getCacheKey() {
        return cacheKey;
    }

    public final String getRegionCode() {
        return regionCode;
    }

    public final String getCountryCode() {
        return countryCode;
    }

    public final int getImageQuality() {
        return imageQuality;
    }

    public final int getMaxCacheSize() {
        return maxCacheSize;
    }

    public final int getMinRefreshInterval() {
        return minRefreshInterval;
    }

    public final int getMaxRetries() {
        return maxRetries;
    }

    public final long getSessionTimeout() {
        return sessionTimeout;
    }

    public final int getLoadLimit() {
        return loadLimit;
    }

    public final int getReportLevel() {
        return reportLevel;
    }

    public final int getMaxErrorCount() {
        return maxErrorCount;
    }

    public final int getMinErrorCount() {
        return minErrorCount;
    }

    public final int getQueueSize() {
        return queueSize;
    }

    public final int getCacheTtl() {
        return cacheTtl;
    }

    public final int getPreloadCount() {
        return preloadCount;
    }

    public final JSONArray getPlacementsJson() {
        return placementsJson;
    }

    public final JSONObject getRawJson() {
        return rawJson;
    }

    public final String getAdSource() {
        return adSource;
    }

    public final long getCacheDuration() {
        return cacheDuration;
    }

    public final int getSocketTimeout() {
        return socketTimeout;
    }

    public final int getLoadMode() {
        return loadMode;
    }

    /**
     * Multiplies in long arithmetic, so large second counts do not wrap; 10 seconds gives 10000.
     */
    public final long getMaxAgeMillis() {
        return maxAgeSeconds * 1000;
    }

    public final int getErrorCount() {
        return errorCount;
    }

    public final long getLastReportTime() {
        return lastReportTime;
    }

    public final int getReportSwitch() {
        return reportSwitch;
    }

    public final int getClickSwitch() {
        return clickSwitch;
    }

    public final int getImpressionSwitch() {
        return impressionSwitch;
    }

    public final int getInstallSwitch() {
        return installSwitch;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final String getLogUrl() {
        return logUrl;
    }

    public final int getMaxDimension() {
        return maxDimension;
    }

    public final int getScoreThreshold() {
        return scoreThreshold;
    }

    public final int getScoreOffset() {
        return scoreOffset;
    }

    /**
     * True only when the response value is exactly 1, which is also its default when the key is
     * missing.
     */
    public final boolean getAutoPlay() {
        return autoPlay;
    }

    public final boolean getSkipEnabled() {
        return skipEnabled;
    }

    public final boolean getAutoRefresh() {
        return autoRefresh;
    }

    public final boolean getUseGzip() {
        return useGzip;
    }

    public final boolean getSdkEnabled() {
        return sdkEnabled;
    }

    /**
     * True only when the response value is exactly 1; its default is 0, so an absent key gives
     * false.
     */
    public final boolean getVideoEnabled() {
        return videoEnabled;
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public final boolean getPreloadEnabled() {
        return preloadEnabled;
    }

    /**
     * Hold host allow/deny rules.
     */
    public static final class HostRules {

        private List<String> allowHosts;
        private List<String> denyHosts;
        private List<String> redirectHosts;
        private List<String> blockHosts;

        public final List<String> getBlockHosts() {
            return blockHosts;
        }

        /**
         * Each list is replaced only when its array is present, so a second call keeps earlier
         * lists for keys it lacks; an exception stops the method, keeping the lists filled before
         * it.
         */
        public final void parseHostLists(JSONObject rules) {
            try {
                JSONArray allowArray = rules.optJSONArray(codec.StringDecoder.decode("", ""));
                if (allowArray != null) {
                    allowHosts = ParamEncoder.toStringList(allowArray);
                }
                JSONArray denyArray = rules.optJSONArray(codec.StringDecoder.decode("", ""));
                if (denyArray != null) {
                    denyHosts = ParamEncoder.toStringList(denyArray);
                }
                JSONArray redirectArray = rules.optJSONArray(codec.StringDecoder.decode("", ""));
                if (redirectArray != null) {
                    redirectHosts = ParamEncoder.toStringList(redirectArray);
                }
                JSONArray blockArray = rules.optJSONArray(codec.StringDecoder.decode("", ""));
                if (blockArray != null) {
                    blockHosts = ParamEncoder.toStringList(blockArray);
                }
            } catch (Exception e) {
                if (MBridgeConstans.DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        public final List<String> getRedirectHosts() {
            return redirectHosts;
        }

        public final List<String> getAllowHosts() {
            return allowHosts;
        }

        public final List<String> getDenyHosts() {
            return denyHosts;
        }
    }

    /**
     * Dialog text config.
     */
    public static final class DialogTexts {

        private String messageText;
        private JSONArray ratingLabels;
        private String cancelText;
        private String positiveText;
        private String negativeText;
        private String titleText;

        /**
         * A null input is treated as an empty object, so every text and the label list then come
         * from resources.
         */
        public static DialogTexts fromJson(JSONObject json) {
            if (json == null) {
                json = new JSONObject();
            }
            DialogTexts texts = new DialogTexts();
            // The controller must supply a non-null context; otherwise the getString calls below
            // throw.
            Context context = com.mbridge.msdk.foundation.controller.SdkController.getInstance().getContext();

            // The resource default is looked up before optString runs, so every resource must
            // exist even when the response supplies all texts.
            texts.titleText = json.optString(codec.StringDecoder.decode("", ""),
                    context.getString(ResourceHelper.getIdentifier(context,
                            codec.StringDecoder.decode("", ""),
                            codec.StringDecoder.decode("", ""))));
            texts.messageText = json.optString(codec.StringDecoder.decode("", ""),
                    context.getString(ResourceHelper.getIdentifier(context,
                            codec.StringDecoder.decode("", ""),
                            codec.StringDecoder.decode("", ""))));
            texts.positiveText = json.optString(codec.StringDecoder.decode("", ""),
                    context.getString(ResourceHelper.getIdentifier(context,
                            codec.StringDecoder.decode("", ""),
                            codec.StringDecoder.decode("", ""))));
            texts.negativeText = json.optString(codec.StringDecoder.decode("", ""),
                    context.getString(ResourceHelper.getIdentifier(context,
                            codec.StringDecoder.decode("", ""),
                            codec.StringDecoder.decode("", ""))));
            texts.cancelText = json.optString(codec.StringDecoder.decode("", ""),
                    context.getString(ResourceHelper.getIdentifier(context,
                            codec.StringDecoder.decode("", ""),
                            codec.StringDecoder.decode("", ""))));

            // A present array is kept as given, whatever its length; only an absent one is
            // replaced by six resource strings.
            texts.ratingLabels = json.optJSONArray(codec.StringDecoder.decode("", ""));
            if (texts.ratingLabels == null) {
                texts.ratingLabels = new JSONArray();
                texts.ratingLabels.put(context.getString(ResourceHelper.getIdentifier(context,
                        codec.StringDecoder.decode("", ""),
                        codec.StringDecoder.decode("", ""))));
                texts.ratingLabels.put(context.getString(ResourceHelper.getIdentifier(context,
                        codec.StringDecoder.decode("", ""),
                        codec.StringDecoder.decode("", ""))));
                texts.ratingLabels.put(context.getString(ResourceHelper.getIdentifier(context,
                        codec.StringDecoder.decode("", ""),
                        codec.StringDecoder.decode("", ""))));
                texts.ratingLabels.put(context.getString(ResourceHelper.getIdentifier(context,
                        codec.StringDecoder.decode("", ""),
                        codec.StringDecoder.decode("", ""))));
                texts.ratingLabels.put(context.getString(ResourceHelper.getIdentifier(context,
                        codec.StringDecoder.decode("", ""),
                        codec.StringDecoder.decode("", ""))));
                texts.ratingLabels.put(context.getString(ResourceHelper.getIdentifier(context,
                        codec.StringDecoder.decode("", ""),
                        codec.StringDecoder.decode("", ""))));
            }
            return texts;
        }

        public final String getMessageText() {
            return messageText;
        }

        public final JSONArray getRatingLabels() {
            return ratingLabels;
        }

        public final String getCancelText() {
            return cancelText;
        }

        public final String getPositiveText() {
            return positiveText;
        }

        public final String getNegativeText() {
            return negativeText;
        }

        public final String getTitleText() {
            return titleText;
        }
    }

    /**
     * Returns null only for a null response; after an error in the main block it returns the
     * partly filled object instead of failing.
     */
    public static CampaignSettings parseConfig(JSONObject response) {
        if (response == null) {
            return null;
        }
        SdkConfig config = null;
        try {
            // Created as a CampaignSettings and used through its SdkConfig fields, which is why
            // the returns below cast back.
            config = new CampaignSettings();
            config.rawJson = response;
            config.bannerUrl = response.optString(codec.StringDecoder.decode("", ""));
            config.cacheKey = response.optString(
                    codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
            config.requestLimit = response.optInt(codec.StringDecoder.decode("", ""));
            config.cacheMaxAge = response.optLong(codec.StringDecoder.decode("", ""));
            config.lastUpdateTime = response.optLong(codec.StringDecoder.decode("", ""));
            config.skipEnabled = response.optBoolean(codec.StringDecoder.decode("", ""));
            config.startDelay = response.optLong(codec.StringDecoder.decode("", ""));
            // A missing or zero value becomes 3600; a value of 1800 is kept as is.
            config.sessionTimeout = response.optLong(codec.StringDecoder.decode("", "")) == 0
                    ? 3600 : response.optLong(codec.StringDecoder.decode("", ""));
            config.enabled = response.optBoolean(codec.StringDecoder.decode("", ""));
            config.lastReportTime = response.optLong(codec.StringDecoder.decode("", ""));
            config.preloadEnabled = response.optBoolean(codec.StringDecoder.decode("", ""));
            config.minRefreshInterval = response.optInt(codec.StringDecoder.decode("", ""));
            config.maxRetries = response.optInt(codec.StringDecoder.decode("", ""));
            // Defaults to 1 when absent.
            config.retryCount = response.optInt(codec.StringDecoder.decode("", ""), 1);
            config.maxCacheSize = response.optInt(codec.StringDecoder.decode("", ""));
            // Same rule as getSessionDuration uses: a zero here becomes 7200.
            config.sessionDuration = response.optLong(codec.StringDecoder.decode("", "")) == 0
                    ? 7200 : response.optLong(codec.StringDecoder.decode("", ""));
            // This second read, with its default of 100, decides the final value of maxCacheSize.
            config.maxCacheSize = response.optInt(codec.StringDecoder.decode("", ""), 100);
            config.imageQuality = response.optInt(codec.StringDecoder.decode("", ""), 1);
            config.cacheDuration = response.optLong(codec.StringDecoder.decode("", ""), 1800);
            config.impressionSwitch = response.optInt(codec.StringDecoder.decode("", ""), 1);
            config.installSwitch = response.optInt(codec.StringDecoder.decode("", ""), 1);
            config.clickSwitch = response.optInt(codec.StringDecoder.decode("", ""), 1);
            config.preloadCount = response.optInt(codec.StringDecoder.decode("", ""), 0);
            config.reportSwitch = response.optInt(codec.StringDecoder.decode("", ""), 1);
            // Defaults to -1 when absent, unlike the field's default of 0.
            config.priority = response.optInt(codec.StringDecoder.decode("", ""), -1);
            config.serverHost = response.optString(codec.StringDecoder.decode("", ""));

            // Errors in this block only lose the placement list; parsing of the other settings
            // goes on.
            try {
                ArrayList<com.mbridge.msdk.foundation.entity.CodeEntry> placementItems = null;
                JSONArray dataArray = response.optJSONArray(codec.StringDecoder.decode("", ""));
                if (dataArray != null && dataArray.length() > 0) {
                    placementItems = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        // Each element is read as text and reparsed, so it may be a nested object
                        // or a string holding JSON; empty elements are skipped.
                        String dataItem = dataArray.optString(i);
                        if (StringUtils.isNotEmpty(dataItem)) {
                            JSONObject dObject = new JSONObject(dataItem);
                            com.mbridge.msdk.foundation.entity.CodeEntry placementItem =
                                    new com.mbridge.msdk.foundation.entity.CodeEntry(
                                            dObject.optInt(codec.StringDecoder.decode("", "")),
                                            dObject.optString(codec.StringDecoder.decode("", "")));
                            placementItems.add(placementItem);
                        }
                    }
                }
                // Assigned only after the loop ends, so a bad element leaves placementList null
                // rather than half filled.
                if (placementItems != null) {
                    config.placementList = placementItems;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            config.expirationSeconds = response.optInt(codec.StringDecoder.decode("", ""), 259200);
            config.requestId = response.optString(codec.StringDecoder.decode("", ""), "");
            config.placementId = response.optString(codec.StringDecoder.decode("", ""), "");
            config.unitId = response.optString(codec.StringDecoder.decode("", ""), "");
            config.termsUrl = response.optString(codec.StringDecoder.decode("", ""), "");
            config.privacyUrl = response.optString(codec.StringDecoder.decode("", ""), "");
            config.configUrl = response.optString(codec.StringDecoder.decode("", ""), "");
            config.reportUrl = response.optString(codec.StringDecoder.decode("", ""), "");
            config.adUrl = response.optString(codec.StringDecoder.decode("", ""), "");
            config.fallbackUrl = response.optString(codec.StringDecoder.decode("", ""), "");
            config.backupUrl = response.optString(codec.StringDecoder.decode("", ""), "");
            // Delegates to parseUrlRules, which returns null for an empty or malformed rules
            // string.
            config.urlRules = parseUrlRules(response.optString(codec.StringDecoder.decode("", ""), ""));
            config.maxLoadCount = response.optInt(codec.StringDecoder.decode("", ""), 0);
            config.failCount = response.optInt(codec.StringDecoder.decode("", ""), 0);
            config.batchSize = response.optInt(codec.StringDecoder.decode("", ""), 120);
            config.appVersion = response.optString(codec.StringDecoder.decode("", ""), "");
            config.adSource = response.optString(codec.StringDecoder.decode("", ""), "");
            config.userAgent = response.optString(codec.StringDecoder.decode("", ""),
                    codec.StringDecoder.decode("", ""));
            config.countryCode = response.optString(codec.StringDecoder.decode("", ""), "");
            config.regionCode = response.optString(codec.StringDecoder.decode("", ""), "");
            config.reportLevel = response.optInt(codec.StringDecoder.decode("", ""), 0);
            config.minErrorCount = response.optInt(codec.StringDecoder.decode("", ""), 0);
            config.maxErrorCount = response.optInt(codec.StringDecoder.decode("", ""), 3);
            config.cacheTtl = response.optInt(codec.StringDecoder.decode("", ""), 600);
            config.queueSize = response.optInt(codec.StringDecoder.decode("", ""), 10);

            // A non-empty key updates the process-wide encryption key on every parse, not just
            // this object.
            String encryptedApiKey = response.optString(codec.StringDecoder.decode("", ""));
            config.encryptedApiKey = encryptedApiKey;
            if (!TextUtils.isEmpty(encryptedApiKey)) {
                EncryptionConfig.Manager.getInstance().setKey(CodecUtils.decode(encryptedApiKey));
            }

            config.countryCode = response.optString(
                    codec.StringDecoder.decode("", ""), "");
            config.regionCode = response.optString(
                    codec.StringDecoder.decode("", ""), "");

            // A missing or zero value becomes 10 seconds and skips the host replacement array
            // altogether.
            long maxAgeSeconds = response.optLong(
                    codec.StringDecoder.decode("", ""));
            if (maxAgeSeconds == 0) {
                config.maxAgeSeconds = 10;
            } else {
                config.maxAgeSeconds = maxAgeSeconds;
                // Host replacement rules are only read when a max age is configured
                JSONArray hostRulesArray = response.optJSONArray(
                        codec.StringDecoder.decode("", ""));
                if (hostRulesArray != null && hostRulesArray.length() > 0) {
                    HashMap<String, String> hostReplacements = new HashMap<>();
                    for (int i = 0; i < hostRulesArray.length(); i++) {
                        // Later elements with the same key overwrite earlier ones; an element that
                        // is not an object leaves obj null, and the call on it then ends the main
                        // block through the outer catch.
                        JSONObject obj = hostRulesArray.optJSONObject(i);
                        hostReplacements.put(
                                obj.optString(codec.StringDecoder.decode("", "")),
                                obj.optString(codec.StringDecoder.decode("", "")));
                    }
                    config.hostReplacements = hostReplacements;
                }
            }

            config.configVersion = response.optString(
                    codec.StringDecoder.decode("", ""));
            config.logUrl = response.optString(
                    codec.StringDecoder.decode("", ""));

            int displayMode = response.optInt(
                    codec.StringDecoder.decode("", ""), 0);
            // Values outside 0 to 2 fall back to 0: 3 and -1 both give 0, while 2 is kept.
            config.displayMode = displayMode > 2 || displayMode < 0 ? 0 : displayMode;

            config.sdkEnabled = response.optBoolean(
                    codec.StringDecoder.decode("", ""), false);
            config.refreshInterval = response.optInt(codec.StringDecoder.decode("", ""), 120);

            // Zeros are dropped, and optInt also yields 0 for non-numeric elements, so [5, 0, "x"]
            // becomes [5, -1]; when nothing survives filterIds stays null.
            JSONArray campaignIds = response.optJSONArray(codec.StringDecoder.decode("", ""));
            if (campaignIds != null && campaignIds.length() > 0) {
                ArrayList<Integer> campaignIdList = new ArrayList<>();
                for (int i = 0; i < campaignIds.length(); i++) {
                    int campaignIdItem = campaignIds.optInt(i);
                    if (campaignIdItem != 0) {
                        campaignIdList.add(campaignIdItem);
                    }
                }
                if (campaignIdList.size() > 0) {
                    campaignIdList.add(-1);
                    config.filterIds = campaignIdList;
                }
            }

            // The value is decoded and parsed as a JSON object; any failure is logged and leaves
            // hostMap null.
            String adTemplateApiKey = response.optString(codec.StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(adTemplateApiKey)) {
                try {
                    String apiKey = CodecUtils.decode(adTemplateApiKey);
                    JSONObject apiKeyObj = new JSONObject(apiKey);
                    Iterator<String> keys = apiKeyObj.keys();
                    HashMap<String, String> hMap = new HashMap<>();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        // An entry is kept only when its key, its raw value and its decoded value
                        // are all non-empty; the raw, still-encoded value is what gets stored.
                        if (!TextUtils.isEmpty(next) && !TextUtils.isEmpty(apiKeyObj.optString(next)) && !TextUtils.isEmpty(CodecUtils.decode(apiKeyObj.optString(next)))) {
                            hMap.put(next, apiKeyObj.optString(next));
                        }
                    }
                    if (hMap.size() > 0) {
                        config.hostMap = hMap;
                    }
                } catch (Exception e) {
                    Logger2.logError(codec.StringDecoder.decode("", ""), e.getMessage());
                }
            }

            // Elements must be objects and values must be booleans, and keys must be numeric; a
            // violation throws out of the main block and returns the partial config, though ids
            // added before it remain.
            JSONArray allowApiKey = response.optJSONArray(codec.StringDecoder.decode("", ""));
            if (allowApiKey != null && allowApiKey.length() > 0) {
                for (int i = 0; i < allowApiKey.length(); i++) {
                    JSONObject jsonObject = allowApiKey.getJSONObject(i);
                    Iterator<String> keys2 = jsonObject.keys();
                    while (keys2.hasNext()) {
                        String key = keys2.next();
                        if (!TextUtils.isEmpty(key) && jsonObject.getBoolean(key)) {
                            int parseInt = Integer.parseInt(key);
                            config.allowedIds.add(parseInt);
                        }
                    }
                }
            }

            // The port parse is the last step here, so when it fails the timeouts, lists and sizes
            // set above are kept.
            try {
                int pingInterval = response.optInt(codec.StringDecoder.decode("", ""), 30);
                int maxThreads = response.optInt(codec.StringDecoder.decode("", ""), 5);
                int readTimeout = response.optInt(codec.StringDecoder.decode("", ""), 0);
                int writeTimeout = response.optInt(codec.StringDecoder.decode("", ""), 0);
                config.maxThreads = maxThreads;
                config.pingInterval = pingInterval;
                config.readTimeout = readTimeout;
                config.writeTimeout = writeTimeout;

                JSONArray priorityList = response.optJSONArray(codec.StringDecoder.decode("", ""));
                // An absent array is replaced by a one-element built-in list so callers never see
                // null.
                if (priorityList == null) {
                    priorityList = new JSONArray();
                    priorityList.put(codec.StringDecoder.decode("", ""));
                }
                config.priorityList = priorityList;

                JSONArray fallbackList = response.optJSONArray(codec.StringDecoder.decode("", ""));
                // An absent array is replaced by a four-element built-in list.
                if (fallbackList == null) {
                    fallbackList = new JSONArray();
                    fallbackList.put(codec.StringDecoder.decode("", ""));
                    fallbackList.put(codec.StringDecoder.decode("", ""));
                    fallbackList.put(codec.StringDecoder.decode("", ""));
                    fallbackList.put(codec.StringDecoder.decode("", ""));
                }
                config.fallbackList = fallbackList;

                config.scoreThreshold = response.optInt(codec.StringDecoder.decode("", ""));

                config.socketTimeout = response.optInt(codec.StringDecoder.decode("", ""), 8000);
                config.httpTimeout = response.optInt(codec.StringDecoder.decode("", ""), 8000);
                config.maxDimension = response.optInt(codec.StringDecoder.decode("", ""), 1300);
                config.bufferSize = response.optInt(codec.StringDecoder.decode("", ""), defaultBufferSize);
                // Also published to ClickSettings as a static, so the most recent parse sets the
                // buffer size for all click handling.
                com.mbridge.msdk.click.setting.ClickSettings.bufferSize = config.bufferSize;

                // The port arrives encoded; an absent or non-numeric value makes parseInt throw,
                // which is swallowed and leaves serverPort at 9377.
                String port = CodecUtils.decode(response.optString(
                        codec.StringDecoder.decode("", "")));
                int portNum = Integer.parseInt(port);
                // Accepts 1 to 65534: 443 is stored and pushed to both DomainConfig ports, while 0
                // or 65535 are ignored.
                if (portNum > 0 && portNum < 65535) {
                    config.serverPort = portNum;
                    com.mbridge.msdk.foundation.same.net.host.DomainConfig.getInstance().tcpSettingPort = portNum;
                    com.mbridge.msdk.foundation.same.net.host.DomainConfig.getInstance().tcpBIdPort = portNum;
                }
            } catch (Exception ignored) {
            }

            config.scoreOffset = response.optInt(codec.StringDecoder.decode("", ""), 0);

            // Overwrites the DomainConfig-based defaults even when the key is missing, leaving an
            // empty string.
            String cdnUrl = response.optString(
                    codec.StringDecoder.decode("", ""), "");
            config.cdnUrl = cdnUrl;
            String sdkUrl = response.optString(
                    codec.StringDecoder.decode("", ""), "");
            config.baseUrl = sdkUrl;

            try {
                // The first value (default 3) is stored in loadLimit, not in sampleRate, which is
                // read from another key further down.
                int sampleRate = response.optInt(codec.StringDecoder.decode("", ""), 3);
                int enabled = response.optInt(codec.StringDecoder.decode("", ""), 0);
                int muteVal = response.optInt(codec.StringDecoder.decode("", ""), 1);
                // Only an exact 1 counts as true: 2 gives false for both flags.
                boolean enabledBool = enabled == 1;
                boolean muteValBool = muteVal == 1;
                config.loadLimit = sampleRate;
                config.videoEnabled = enabledBool;
                config.autoPlay = muteValBool;
            } catch (Exception e) {
                Logger2.logError(codec.StringDecoder.decode("", ""), e.getMessage());
            }

            config.sampleRate = response.optInt(codec.StringDecoder.decode("", ""), 0);
            // A missing sub-object yields all-resource defaults via DialogTexts.fromJson.
            config.textConfig = DialogTexts.fromJson(
                    response.optJSONObject(codec.StringDecoder.decode("", "")));

            try {
                int pageSize = response.optInt(codec.StringDecoder.decode("", ""), com.mbridge.msdk.foundation.same.CommonConstants.defaultPageSize);
                int reqTimeout = response.optInt(codec.StringDecoder.decode("", ""), com.mbridge.msdk.foundation.same.CommonConstants.defaultReqTimeout);
                int cacheLevel = response.optInt(codec.StringDecoder.decode("", ""), com.mbridge.msdk.foundation.same.CommonConstants.defaultCacheLevel);
                int errorRetry = response.optInt(codec.StringDecoder.decode("", ""), com.mbridge.msdk.foundation.same.CommonConstants.defaultErrorRetry);

                // Non-positive values fall back to the shared defaults; for example, a request
                // timeout of -5 becomes defaultReqTimeout.
                config.pageSize = pageSize > 0 ? pageSize : com.mbridge.msdk.foundation.same.CommonConstants.defaultPageSize;
                config.reqTimeout = reqTimeout > 0 ? reqTimeout : com.mbridge.msdk.foundation.same.CommonConstants.defaultReqTimeout;
                config.cacheLevel = cacheLevel > 0 ? cacheLevel : com.mbridge.msdk.foundation.same.CommonConstants.defaultCacheLevel;
                // Unlike the three above, zero is accepted here, so 0 disables retries while -1
                // takes the default.
                config.errorRetry = errorRetry >= 0 ? errorRetry : com.mbridge.msdk.foundation.same.CommonConstants.defaultErrorRetry;

                int maxRequestTimes = response.optInt(codec.StringDecoder.decode("", ""), 10);
                // Zero or negative becomes 10.
                config.maxRequestTimes = maxRequestTimes > 0 ? maxRequestTimes : 10;

                // Routed through the setter so a non-positive value keeps the current retry
                // interval.
                config.setRetryInterval(response.optInt(codec.StringDecoder.decode("", ""), 10));

                config.errorCount = response.optInt(codec.StringDecoder.decode("", ""));
                config.clickCount = response.optInt(codec.StringDecoder.decode("", ""));
                config.pollCount = response.optInt(codec.StringDecoder.decode("", ""));
                // Pushes the poll count into the DomainConfig singleton on every parse.
                com.mbridge.msdk.foundation.same.net.host.DomainConfig.getInstance().setPollCount(config.pollCount);
            } catch (Exception ignored) {
            }

            try {
                config.token = response.optString(codec.StringDecoder.decode("", ""), "");
            } catch (Exception ignored) {
            }

            config.loadMode = response.optInt(codec.StringDecoder.decode("", ""), 1);
            config.sessionId = response.optString(codec.StringDecoder.decode("", ""), "");

            try {
                // Any non-zero number turns this on: 2 gives true, 0 or absent gives false.
                config.autoRefresh = response.optInt(codec.StringDecoder.decode("", ""), 0) != 0;
            } catch (Exception e) {
                config.autoRefresh = false;
            }

            String sessionToken = response.optString(codec.StringDecoder.decode("", ""));
            // The controller is given the token only when it has none yet, so the first token seen
            // there wins over later ones.
            if (!TextUtils.isEmpty(sessionToken)) {
                config.sessionToken = sessionToken;
                if (TextUtils.isEmpty(com.mbridge.msdk.foundation.controller.SdkController.getInstance().getSessionToken())) {
                    com.mbridge.msdk.foundation.controller.SdkController.getInstance().setSessionToken(config.sessionToken);
                }
            }

            // Left null when the response has no such array.
            config.placementsJson = response.optJSONArray(codec.StringDecoder.decode("", ""));

            try {
                config.pageCount = response.optInt(codec.StringDecoder.decode("", ""), 1);
            } catch (Exception e) {
                config.pageCount = 1;
            }

            try {
                // Defaults to on: an absent key gives 1 and so true.
                config.useGzip = response.optInt(codec.StringDecoder.decode("", ""), 1) != 0;
            } catch (Exception e) {
                config.useGzip = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return (CampaignSettings) config;
        }

        boolean managerReady = true;
        try {
            // Called only to see that the report manager can be obtained; if it throws, nothing
            // below is persisted.
            com.mbridge.msdk.foundation.controller.ReportManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
            managerReady = false;
        }
        if (managerReady) {
            FastKV fastKV = null;
            try {
                // Built on the KV store directory with a decoded store name; if building fails the
                // SharedPreferences branch below is used instead.
                fastKV = new FastKV.Builder(
                        com.mbridge.msdk.foundation.same.directory.DirectoryManager.getPath(
                                com.mbridge.msdk.foundation.same.directory.DirectoryType.KV_STORE),
                        CodecUtils.decode(codec.StringDecoder.decode("", "")))
                        .build();
            } catch (Exception ignored) {
            }
            if (fastKV != null) {
                try {
                    if (com.mbridge.msdk.foundation.controller.SdkController.getInstance().getContext() != null) {
                        String bidFlag = response.optString(codec.StringDecoder.decode("", ""));
                        // A flag is stored only when non-empty and different from the current
                        // static, so repeating the same value writes nothing.
                        if (!TextUtils.isEmpty(bidFlag) && !TextUtils.equals(com.mbridge.msdk.foundation.same.CommonConstants.bidFlag, bidFlag)) {
                            com.mbridge.msdk.foundation.same.CommonConstants.bidFlag = bidFlag;
                            com.mbridge.msdk.foundation.storage.LocalStore.getInstance()
                                    .putString(codec.StringDecoder.decode("", ""),
                                            com.mbridge.msdk.foundation.same.CommonConstants.bidFlag);
                            // Write failures are swallowed after the static field and LocalStore
                            // are already updated, so they may disagree with the KV store.
                            try {
                                fastKV.putString(CodecUtils.decode(codec.StringDecoder.decode("", "")),
                                        com.mbridge.msdk.foundation.same.CommonConstants.bidFlag);
                            } catch (Exception ignored) {
                            }
                        }
                        String portFlag = response.optString(codec.StringDecoder.decode("", ""));
                        if (!TextUtils.isEmpty(portFlag) && !TextUtils.equals(com.mbridge.msdk.foundation.same.CommonConstants.portFlag, portFlag)) {
                            com.mbridge.msdk.foundation.same.CommonConstants.portFlag = portFlag;
                            com.mbridge.msdk.foundation.storage.LocalStore.getInstance()
                                    .putString(codec.StringDecoder.decode("", ""),
                                            com.mbridge.msdk.foundation.same.CommonConstants.portFlag);
                            try {
                                fastKV.putString(CodecUtils.decode(codec.StringDecoder.decode("", "")),
                                        com.mbridge.msdk.foundation.same.CommonConstants.portFlag);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Falls back to SharedPreferences when FastKV is unavailable
                try {
                    Context context =
                            com.mbridge.msdk.foundation.controller.SdkController.getInstance().getContext();
                    // Without a context neither flag is persisted or updated in this branch.
                    if (context != null) {
                        String bidFlag = response.optString(codec.StringDecoder.decode("", ""));
                        if (!TextUtils.isEmpty(bidFlag) && !TextUtils.equals(com.mbridge.msdk.foundation.same.CommonConstants.bidFlag, bidFlag)) {
                            com.mbridge.msdk.foundation.same.CommonConstants.bidFlag = bidFlag;
                            com.mbridge.msdk.foundation.storage.LocalStore.getInstance()
                                    .putString(codec.StringDecoder.decode("", ""),
                                            com.mbridge.msdk.foundation.same.CommonConstants.bidFlag);
                            // Uses a private preferences file with a decoded name; apply() writes
                            // asynchronously, so the value may not be on disk when this method
                            // returns.
                            SharedPreferences bidSp = context.getSharedPreferences(
                                    CodecUtils.decode(codec.StringDecoder.decode("", "")),
                                    Context.MODE_PRIVATE);
                            if (bidSp != null) {
                                SharedPreferences.Editor editor = bidSp.edit();
                                editor.putString(CodecUtils.decode(codec.StringDecoder.decode("", "")),
                                        com.mbridge.msdk.foundation.same.CommonConstants.bidFlag);
                                editor.apply();
                            }
                        }
                        String portFlag = response.optString(codec.StringDecoder.decode("", ""));
                        if (!TextUtils.isEmpty(portFlag) && !TextUtils.equals(com.mbridge.msdk.foundation.same.CommonConstants.portFlag, portFlag)) {
                            com.mbridge.msdk.foundation.same.CommonConstants.portFlag = portFlag;
                            com.mbridge.msdk.foundation.storage.LocalStore.getInstance()
                                    .putString(codec.StringDecoder.decode("", ""),
                                            com.mbridge.msdk.foundation.same.CommonConstants.portFlag);
                            SharedPreferences portSp = context.getSharedPreferences(
                                    CodecUtils.decode(codec.StringDecoder.decode("", "")),
                                    Context.MODE_PRIVATE);
                            if (portSp != null) {
                                SharedPreferences.Editor editor = portSp.edit();
                                editor.putString(CodecUtils.decode(codec.StringDecoder.decode("", "")),
                                        com.mbridge.msdk.foundation.same.CommonConstants.portFlag);
                                editor.apply();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Both values arrive encoded and are decoded before parsing; sharing one try means a
        // failing click config also skips the retry config.
        try {
            String clickCfg = response.optString(
                    codec.StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(clickCfg)) {
                config.clickConfig = NetworkConfig.fromJson(CodecUtils.decode(clickCfg));
            }

            String extraRaw = response.optString(
                    codec.StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(extraRaw)) {
                config.extraConfig = RetryConfig.fromJson(CodecUtils.decode(extraRaw));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the main block succeeded; opt calls return their defaults for missing
        // keys, so these lines do not throw.
        config.reportTag = response.optString(codec.StringDecoder.decode("", ""), "");
        config.reportMode = response.optString(codec.StringDecoder.decode("", ""), "");
        config.reportModeEndpoints = response.optJSONArray(codec.StringDecoder.decode("", ""));
        config.endpoint = response.optString(codec.StringDecoder.decode("", ""), "");
        config.switchValue = response.optInt(codec.StringDecoder.decode("", ""), 0);
        config.maxRetryCount = response.optInt(codec.StringDecoder.decode("", ""), 3);
        config.retryDelaySeconds = response.optInt(codec.StringDecoder.decode("", ""), 10);
        config.expireSeconds = response.optInt(codec.StringDecoder.decode("", ""), 600);
        config.clickRetrySwitch = response.optInt(codec.StringDecoder.decode("", ""), 0);
        config.reportRetrySwitch = response.optInt(codec.StringDecoder.decode("", ""), 0);
        // The object was created as a CampaignSettings, so this cast always matches.
        return (CampaignSettings) config;
    }
}
