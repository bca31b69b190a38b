/*
 * Holds the SDK's network endpoints as one shared instance: host fields start from DomainNameUtils
 * defaults, and each URL field is a host joined to a fixed suffix. applyRemoteConfig overwrites
 * hosts, ports and protocol flags from the cached SdkConfig, rebuilds the URLs that depend on
 * them, and can start the SdkSingleton reporter with an HTTP or TCP transport. advanceHost swaps
 * in a spare setting host, and refreshHttpUrls or refreshTcpUrls then recompute the URLs built
 * from it. resolveUrl and buildUrl turn the hb templates into request URLs, and all state lives in
 * public fields on the single instance.
 */
package com.mbridge.msdk.foundation.same.net.host;

import android.net.Uri;
import android.support.v4.media.f_2;
import android.text.TextUtils;

import com.mbridge.msdk.cache2.RequestParams;
import com.mbridge.msdk.cache2.SdkSingleton;
import com.mbridge.msdk.cache2.ServiceConfig;
import com.mbridge.msdk.cache2.net.http.HttpReportSender;
import com.mbridge.msdk.foundation.same.DomainNameUtils;
import com.mbridge.msdk.foundation.same.report.ReportDecorator;
import com.mbridge.msdk.foundation.same.report.ReportHandler;
import com.mbridge.msdk.foundation.same.report.ReportUtils;
import com.mbridge.msdk.foundation.same.report.TcpReportSender;
import com.mbridge.msdk.foundation.tools.ConfigManager;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.settings.ConfigCache;
import com.mbridge.msdk.settings.NetworkConfig;
import com.mbridge.msdk.settings.RetryConfig;
import com.mbridge.msdk.settings.SdkConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public final class DomainConfig {
    /**
     * Tag passed to Logger2 when the catch blocks log an exception.
     */
    private final String logTag = codec.StringDecoder.decode("", "");
    /**
     * Default hosts are read from the DomainNameUtils singleton when the instance is built;
     * applyRemoteConfig and advanceHost may replace them later.
     */
    public String appletsHost = DomainNameUtils.getInstance().DEFAULT_HOST_APPLETS;
    public String cdnSpareSettingUrl = DomainNameUtils.getInstance().DEFAULT_CDN_SPARE_SETTING_URL;
    public String analyticsHost = DomainNameUtils.getInstance().DEFAULT_HOST_ANALYTICS;
    public String apiHost = DomainNameUtils.getInstance().DEFAULT_HOST_API;
    public String monitorHost = DomainNameUtils.getInstance().DEFAULT_HOST_MONITOR_DEFAULT;
    public String privacyHost = DomainNameUtils.getInstance().DEFAULT_HOST_PRIVACY;
    public String revenueHost = DomainNameUtils.getInstance().DEFAULT_HOST_REVENUE_DEFAULT;
    public String settingHost = DomainNameUtils.getInstance().DEFAULT_HOST_SETTING;
    public String tcpAnalyticsHost = DomainNameUtils.getInstance().DEFAULT_HOST_TCP_ANALYTICS;
    public String tcpMonitorHost = DomainNameUtils.getInstance().DEFAULT_HOST_TCP_MONITOR;
    public String tcpRevenueHost = DomainNameUtils.getInstance().DEFAULT_HOST_TCP_REVENUE;
    public String tcpSettingHost = DomainNameUtils.getInstance().DEFAULT_HOST_TCP_SETTING;
    // TCP Ports
    public int tcpAnalyticsPort = 9377;
    /**
     * applyRemoteConfig overwrites tcpMonitorPort with RetryConfig.getBatchLimit() and
     * tcpRevenuePort with NetworkConfig.getMaxRetries(); the other ports keep these values.
     */
    public int tcpMonitorPort = 9377;
    public int tcpRevenuePort = 9988;
    public int tcpSettingPort = 9377;
    public int tcpBIdPort = 9377;
    private int pollCount;
    /**
     * When true, advanceHost resets both spare indices to 0 once the current index has run past
     * the end of its list.
     */
    public boolean loopOnExhaust = false;
    // Protocol
    public boolean useTcp = false;
    /**
     * Holds the raw load mode from SdkConfig; useTcp is derived from the same value.
     */
    public int protocolType = 1;
    //主机列表
    public ArrayList<String> spareSettingHosts = DomainNameUtils.getInstance().SPARE_SETTING_HOST;
    /**
     * advanceHost uses the entry at this index only while it lies between 0 and size - 1; any
     * other value makes it return false.
     */
    public int spareSettingIndex = 0;
    public int spareTcpSettingIndex = 0;
    public ArrayList<String> spareTcpSettingHosts = DomainNameUtils.getInstance().SPARE_TCP_SETTING_HOST;
    private String defaultHbHost = DomainNameUtils.getInstance().DEFAULT_HB_HOST;
    private String hbUrlSuffix = codec.StringDecoder.decode("", "");
    /**
     * Field initializers run in textual order, so each suffix must be declared above the URL that
     * uses it; otherwise the concatenation would read a null field and embed the text "null".
     */
    public String hbUrl = defaultHbHost + hbUrlSuffix;
    private String settingSuffix = codec.StringDecoder.decode("", "");
    /**
     * HTTP and TCP setting URLs share the same suffixes and differ only in the host, so the
     * refresh methods rebuild each pair from one suffix.
     */
    public String settingUrl = settingHost + settingSuffix;
    public String tcpSettingUrl = tcpSettingHost + settingSuffix;
    private String apiSuffix = codec.StringDecoder.decode("", "");
    public String apiUrl = apiHost + apiSuffix;
    private String hbSuffix = codec.StringDecoder.decode("", "");
    public String hbUrlAlt = defaultHbHost + hbSuffix;
    private String settingAltSuffix = codec.StringDecoder.decode("", "");
    public String settingAltUrl = settingHost + settingAltSuffix;
    public String tcpSettingAltUrl = tcpSettingHost + settingAltSuffix;
    /**
     * The suffix is empty, so revenueUrl is just the host string; applyRemoteConfig later sets it
     * from monitorHost.
     */
    private String revenueSuffix = "";
    public String revenueUrl = revenueHost + revenueSuffix;
    private String revenueAltSuffix = codec.StringDecoder.decode("", "");
    public String revenueAltUrl = revenueHost + revenueAltSuffix;
    private String settingRetrySuffix = codec.StringDecoder.decode("", "");
    public String settingRetryUrl = settingHost + settingRetrySuffix;
    public String tcpSettingRetryUrl = tcpSettingHost + settingRetrySuffix;
    private String settingFallbackSuffix = codec.StringDecoder.decode("", "");
    public String settingFallbackUrl = settingHost + settingFallbackSuffix;
    public String tcpSettingFallbackUrl = tcpSettingHost + settingFallbackSuffix;
    private String settingBackupSuffix = codec.StringDecoder.decode("", "");
    public String settingBackupUrl = settingHost + settingBackupSuffix;
    public String tcpSettingBackupUrl = tcpSettingHost + settingBackupSuffix;
    private String apiAltSuffix = codec.StringDecoder.decode("", "");
    public String apiAltUrl = apiHost + apiAltSuffix;
    private String apiReportSuffix = codec.StringDecoder.decode("", "");
    public String apiReportUrl = apiHost + apiReportSuffix;

    private String apiBackupSuffix = codec.StringDecoder.decode("", "");
    public String apiBackupUrl = apiHost + apiBackupSuffix;

    private boolean validateHosts = true;
    /**
     * Stored by setRetryCount and returned by getRetryCount; this class applies no limit to it.
     */
    private int retryCount = 0;

    /**
     * Initialization-on-demand holder: the JVM initializes this class, and so builds the single
     * DomainConfig, on the first call to getInstance, with no explicit locking.
     */
    public static final class InstanceHolder {
        private static final DomainConfig instance = new DomainConfig();

        public static DomainConfig getInstance() {
            return instance;
        }
    }

    /**
     * 切换备用主机
     *
     * @return 是否成功
     */
    public final boolean advanceHost() {
        // useTcp decides which spare list and index are used. Example: with three spare HTTP hosts
        // and index 2, 2 <= 2 holds, so entry 2 becomes settingHost and the method returns true;
        // with index 3 it falls through and returns false.
        try {
            if (!useTcp) {
                if (spareSettingHosts != null && spareSettingIndex <= spareSettingHosts.size() - 1) {
                    settingHost = spareSettingHosts.get(spareSettingIndex);
                    refreshHttpUrls();
                    return true;
                }
            } else {
                if (spareTcpSettingHosts != null && spareTcpSettingIndex <= spareTcpSettingHosts.size() - 1) {
                    // A TCP entry replaces tcpSettingHost only when it does not match the URL
                    // pattern, mirroring applyRemoteConfig, which keeps bare host values for TCP;
                    // a matching entry is left unused, yet true is still returned.
                    if (!isValidUrl(spareTcpSettingHosts.get(spareTcpSettingIndex))) {
                        tcpSettingHost = spareTcpSettingHosts.get(spareTcpSettingIndex);
                        refreshTcpUrls();
                    }
                    return true;
                }
            }
            // 耗尽后是否重置
            if (loopOnExhaust) {
                spareSettingIndex = 0;
                spareTcpSettingIndex = 0;
            }
            return false;
        } catch (Throwable e) {
            Logger2.debug(logTag, e.getMessage());
            return false;
        }
    }

    /**
     * URL fields are snapshots made by concatenation, not computed when read, so this must run
     * after every change to settingHost or the setting URLs keep the old host.
     */
    public final void refreshHttpUrls() {
        settingUrl = settingHost + settingSuffix;
        settingRetryUrl = settingHost + settingRetrySuffix;
        settingFallbackUrl = settingHost + settingFallbackSuffix;
        settingAltUrl = settingHost + settingAltSuffix;
        settingBackupUrl = settingHost + settingBackupSuffix;
    }

    /**
     * Same as refreshHttpUrls for the TCP setting host; callers must run it after changing
     * tcpSettingHost.
     */
    public final void refreshTcpUrls() {
        tcpSettingUrl = tcpSettingHost + settingSuffix;
        tcpSettingRetryUrl = tcpSettingHost + settingRetrySuffix;
        tcpSettingFallbackUrl = tcpSettingHost + settingFallbackSuffix;
        tcpSettingAltUrl = tcpSettingHost + settingAltSuffix;
        tcpSettingBackupUrl = tcpSettingHost + settingBackupSuffix;
    }

    /**
     * 应用远程配置
     */
    public final void applyRemoteConfig() {
        // A null config leaves every field at its current value.
        SdkConfig sdkConfig = android.support.v4.media.a_2.c(ConfigCache.getInstance());
        if (sdkConfig != null) {
            // 应用NetworkConfig
            NetworkConfig clickConfig = sdkConfig.getClickConfig();
            // Only revenueAltUrl is rebuilt from the new revenueHost here; revenueUrl is assigned
            // in the monitor block below.
            if (clickConfig != null) {
                tcpRevenueHost = clickConfig.getFallbackUrl();
                tcpRevenuePort = clickConfig.getMaxRetries();
                revenueHost = clickConfig.getHostUrl();
                revenueAltUrl = revenueHost + revenueAltSuffix;
            }
            // 应用监控
            RetryConfig extraConfig = sdkConfig.getExtraConfig();
            if (extraConfig != null) {
                tcpMonitorHost = extraConfig.getReportUrl();
                tcpMonitorPort = extraConfig.getBatchLimit();
                monitorHost = extraConfig.getEndpointUrl();
                revenueUrl = monitorHost + revenueSuffix;
                RetryConfig retryConfig = sdkConfig.getExtraConfig();
                // The reporter is started only when the extra config is present and its failure
                // count is not 1.
                if (retryConfig != null && retryConfig.getFailureCount() != 1) {
                    // The transport flag is read from ConfigManager, with a second lookup as its
                    // default. Any value other than 0 or 1 is forced to 0, so a stored 2 selects
                    // HTTP. The builder defaults that follow are 604800000 ms expiry (seven days),
                    // batch and cache sizes of 50, a 15000 ms timeout and 2 retries.
                    int localVal = ConfigManager.getInstance().getInt(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""), ConfigManager.getInstance().getInt(codec.StringDecoder.decode("", ""), 0));
                    if (localVal != 0 && localVal != 1) {
                        localVal = 0;
                    }
                    // 1 走 TCP 上报，否则走 HTTP 上报
                    ServiceConfig serviceConfig = new ServiceConfig.ConfigBuilder()
                            .setHandler(new ReportHandler())
                            .setDecorator(new ReportDecorator())
                            .setTransport(localVal, localVal == 1 ? new RequestParams(new TcpReportSender((byte) 2), InstanceHolder.getInstance().tcpMonitorHost, InstanceHolder.getInstance().tcpMonitorPort) : new RequestParams(new HttpReportSender(), InstanceHolder.getInstance().revenueUrl, 0))
                            .setExpireMs(ConfigManager.getInstance().getInt(codec.StringDecoder.decode("", ""), 604800000))
                            .setBatchSize(ConfigManager.getInstance().getInt(codec.StringDecoder.decode("", ""), 50))
                            .setMaxCacheCount(ConfigManager.getInstance().getInt(codec.StringDecoder.decode("", ""), 50))
                            .setTimeoutMs(ConfigManager.getInstance().getInt(codec.StringDecoder.decode("", ""), 15000))
                            .setRetryCount(ConfigManager.getInstance().getInt(codec.StringDecoder.decode("", ""), 2))
                            .build();
                    // The transport was built from the monitor host, port and revenueUrl just
                    // assigned above, so the reporter targets the new endpoints. getIntervalSec()
                    // is converted to milliseconds, e.g. 30 becomes 30000.
                    SdkSingleton.getInstance().init(com.mbridge.msdk.foundation.controller.SdkController.getInstance().getContext(), serviceConfig, retryConfig.getIntervalSec() * 1000, ReportUtils.getBaseParams());
                }
            }
            // 应用协议和安全设置
            useTcp = sdkConfig.getLoadMode() == 2;
            // useTcp is true only for load mode 2, while protocolType keeps the raw mode, whatever
            // its value.
            this.protocolType = sdkConfig.getLoadMode();
            // Host validation is switched off when SdkConfig allows id 2.
            this.validateHosts = !sdkConfig.isAllowedId(2);
            // 应用主机映射
            String localAnalyticsHost;
            // Each host-map entry is applied only when its key exists and its value is non-empty;
            // the api and hb entries must also match the URL pattern.
            if (sdkConfig.getHostMap() != null && sdkConfig.getHostMap().size() > 0) {
                HashMap<String, String> hostMap = sdkConfig.getHostMap();
                if (hostMap != null && hostMap.size() > 0) {
                    // A new api host rebuilds all four api URLs together so none keeps the old
                    // host.
                    if (hostMap.containsKey(codec.StringDecoder.decode("", "")) && !TextUtils.isEmpty(hostMap.get(codec.StringDecoder.decode("", ""))) && isValidUrl(hostMap.get(codec.StringDecoder.decode("", "")))) {
                        apiHost = hostMap.get(codec.StringDecoder.decode("", ""));
                        apiAltUrl = apiHost + apiAltSuffix;
                        apiReportUrl = apiHost + apiReportSuffix;
                        apiBackupUrl = apiHost + apiBackupSuffix;
                        apiUrl = apiHost + apiSuffix;
                    }
                    if (hostMap.containsKey(codec.StringDecoder.decode("", "")) && !TextUtils.isEmpty(hostMap.get(codec.StringDecoder.decode("", ""))) && isValidUrl(hostMap.get(codec.StringDecoder.decode("", "")))) {
                        defaultHbHost = hostMap.get(codec.StringDecoder.decode("", ""));
                        hbUrl = defaultHbHost + hbUrlSuffix;
                        hbUrlAlt = defaultHbHost + hbSuffix;
                    }
                    // A URL-shaped value becomes analyticsHost, and any other value is taken as a
                    // bare TCP analytics host.
                    if (hostMap.containsKey(codec.StringDecoder.decode("", "")) && !TextUtils.isEmpty(hostMap.get(codec.StringDecoder.decode("", "")))) {
                        localAnalyticsHost = hostMap.get(codec.StringDecoder.decode("", ""));
                        if (isValidUrl(localAnalyticsHost)) {
                            analyticsHost = localAnalyticsHost;
                        } else {
                            tcpAnalyticsHost = localAnalyticsHost;
                        }
                    }
                    // This block runs after the previous one, so when both set tcpAnalyticsHost
                    // this one wins. A URL-shaped value is reduced to its host part, and an empty
                    // host leaves the field unchanged.
                    if (hostMap.containsKey(codec.StringDecoder.decode("", "")) && !TextUtils.isEmpty(hostMap.get(codec.StringDecoder.decode("", "")))) {
                        localAnalyticsHost = hostMap.get(codec.StringDecoder.decode("", ""));
                        if (isValidUrl(localAnalyticsHost)) {
                            String host = extractHost(localAnalyticsHost);
                            if (!TextUtils.isEmpty(host)) {
                                tcpAnalyticsHost = host;
                            }
                        } else {
                            tcpAnalyticsHost = localAnalyticsHost;
                        }
                    }
                }
            }
            // The CDN URL becomes the active setting host and is also put first in the spare list.
            String cdnUrl = sdkConfig.getCdnUrl();
            if (!TextUtils.isEmpty(cdnUrl)) {
                settingHost = cdnUrl;
                refreshHttpUrls();
                spareSettingHosts.add(0, cdnUrl);
            }
            // Same as the CDN step, for the TCP setting host and its spare list.
            String baseUrl = sdkConfig.getBaseUrl();
            if (!TextUtils.isEmpty(baseUrl)) {
                tcpSettingHost = baseUrl;
                refreshTcpUrls();
                spareTcpSettingHosts.add(0, baseUrl);
            }
        }
    }

    /**
     * 构造函数
     */
    private DomainConfig() {
    }

    /**
     * 获取或创建DomainConfig实例
     */
    public static DomainConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 从URL中提取主机
     *
     * @param url URL字符串
     * @return 主机部分
     */
    private String extractHost(String url) {
        // Returns an empty string for empty input or when parsing throws; Uri.getHost() can return
        // null for a URL without an authority, which callers catch with TextUtils.isEmpty.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            return Uri.parse(url).getHost();
        } catch (Throwable e) {
            Logger2.error(logTag, e.getMessage());
        }
        return "";
    }

    /**
     * 验证URL是否合法
     *
     * @param url URL字符串
     * @return URL是否合法
     */
    private boolean isValidUrl(String url) {
        // Empty input is never valid. The pattern is compiled on every call, and matches()
        // requires the whole trimmed string to fit, not just a part of it.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Pattern pattern;
        pattern = Pattern.compile(codec.StringDecoder.decode("", "").trim());
        return pattern.matcher(url.trim()).matches();
    }

    /**
     * With an empty url, the parity of index picks the fallback: 0 or 2 gives apiBackupUrl, 1
     * gives apiAltUrl. The same choice is returned if splitting or building throws.
     */
    public final String resolveUrl(String url, int index) {
        try {
            if (TextUtils.isEmpty(url)) {
                return index % 2 == 0 ? apiBackupUrl : apiAltUrl;
            }
            // 提取路径
            String[] parts = url.split(codec.StringDecoder.decode("", ""));
            // Only the second segment of the split is used as the path, so for three segments the
            // third is dropped.
            if (parts.length > 1) {
                return buildUrl(true, parts[1]);
            }
            return buildUrl(true, "");
        } catch (Exception e) {
            Logger2.error(logTag, e.getMessage());
        }
        return index % 2 == 0 ? apiBackupUrl : apiAltUrl;
    }

    /**
     * 构造API URL
     *
     * @param isIextPath 是否包含额外路径
     * @param path       可选路径
     * @return 完整的API URL
     */
    public final String buildUrl(boolean isIextPath, String path) {
        // With the extra-path flag, the alt hb template is used: if it holds the placeholder, the
        // placeholder is replaced by the path with a fixed string appended, or removed when the
        // path is empty. Without the flag, the plain hbUrl template is used with the placeholder
        // stripped.
        if (isIextPath) {
            if (hbUrlAlt.contains(codec.StringDecoder.decode("", ""))) {
                if (!TextUtils.isEmpty(path)) {
                    return hbUrlAlt.replace(codec.StringDecoder.decode("", ""), f_2.j(path).append(codec.StringDecoder.decode("", "")).toString());
                }
                return hbUrlAlt.replace(codec.StringDecoder.decode("", ""), "");
            } else {
                return hbUrlAlt.replace(codec.StringDecoder.decode("", ""), "");
            }
        }
        return hbUrl.replace(codec.StringDecoder.decode("", ""), "");
    }

    /**
     * 设置重试计数
     */
    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /** How many times the settings poll per session (as the settings give it). */
    public final void setPollCount(int pollCount) {
        this.pollCount = pollCount;
    }

    public final int getRetryCount() {
        return retryCount;
    }
}
