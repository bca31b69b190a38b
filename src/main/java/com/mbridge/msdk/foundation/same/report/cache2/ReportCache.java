/*
 * Keeps one shared ReportCache that turns ad campaign events into report records and hands them to
 * a UnitManager event queue, whose settings come from ConfigManager. Callers pass either a ready
 * CampaignReport or campaigns with a ParamMap. The report methods look up a stored CampaignReport
 * in reportMap by the campaign's request id, or create one, then attach the campaign and params.
 * Most then go through sendReport, which stamps time for batch keys and adds per-event extra
 * params before ReportBuilder sends the record. The first call to getInstance builds the queue
 * from the SDK context held by SdkController.
 */
package com.mbridge.msdk.foundation.same.report.cache2;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.ReportEntity;
import com.mbridge.msdk.foundation.same.DomainNameUtils;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.foundation.same.report.ReportHandler;
import com.mbridge.msdk.foundation.same.report.ReportDecorator;
import com.mbridge.msdk.foundation.same.report.ReportUtils;
import com.mbridge.msdk.foundation.same.report.TcpReportSender;
import com.mbridge.msdk.foundation.same.report.cache2.callback.ReportCallback;
import com.mbridge.msdk.foundation.tools.ConfigManager;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.cache2.RequestParams;
import com.mbridge.msdk.cache2.ServiceConfig;
import com.mbridge.msdk.cache2.UnitManager;
import com.mbridge.msdk.cache2.net.http.HttpReportSender;

import decoder.StringDecoder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReportCache {
    /**
     * Created lazily by getInstance under a class lock.
     */
    private static ReportCache instance;
    /**
     * Queue every send path passes to ReportBuilder; it is set once in the constructor and only
     * read afterwards.
     */
    private volatile UnitManager unitManager;
    /**
     * Params stored by cacheRecord, keyed by a report's cached HTML string; a second record with
     * the same HTML replaces the first.
     */
    private Map<String, ParamMap> cacheMap = new HashMap<>();
    /**
     * Stored reports keyed by request id; LinkedHashMap keeps insertion order for whoever walks
     * getReports.
     */
    private LinkedHashMap<String, CampaignReport> reportMap = new LinkedHashMap<>();
    /**
     * Params per event key that sendReport and reportBasic add to every report sent under that
     * key.
     */
    private Map<String, ParamMap> extraData = new HashMap<>();

    private ReportCache() {
        if (unitManager == null) {
            // The queue is built before the extras below are attached, because both later calls
            // need a non-null manager.
            unitManager = UnitManager.getOrCreate(StringDecoder.decode("", ""),
                    SdkController.getInstance().getContext(), createConfig());
        }

        JSONObject baseParams = ReportUtils.getBaseParams();
        if (unitManager != null) {
            unitManager.setExtra(baseParams);
            // The returned value is not kept here.
            unitManager.getSessionKey();
        }
    }

    /**
     * Builds the queue settings from remote config; returns null if any lookup or builder step
     * throws, since the catch only logs.
     */
    private ServiceConfig createConfig() {
        ServiceConfig build = null;
        try {
            // Each setting uses a two-level fallback: the outer lookup's default is an inner
            // lookup, whose own default is the literal, here 604800000 ms, which is 7 × 24 × 3600
            // × 1000, or seven days.
            int maxAge = ConfigManager.getInstance().getInt(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    ConfigManager.getInstance().getInt(StringDecoder.decode("", ""),
                            604800000)
            );

            int maxCount = ConfigManager.getInstance().getInt(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    ConfigManager.getInstance().getInt(StringDecoder.decode("", ""),
                            50)
            );

            int batchSize = ConfigManager.getInstance().getInt(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    ConfigManager.getInstance().getInt(StringDecoder.decode("", ""),
                            50)
            );

            // Fallback of 15000 ms, so a send waits at most 15 seconds unless config says
            // otherwise.
            int timeout = ConfigManager.getInstance().getInt(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    ConfigManager.getInstance().getInt(StringDecoder.decode("", ""),
                            15000)
            );

            int retryCount = ConfigManager.getInstance().getInt(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    ConfigManager.getInstance().getInt(StringDecoder.decode("", ""),
                            2)
            );

            int endpointConfig = ConfigManager.getInstance().getInt(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    ConfigManager.getInstance().getInt(StringDecoder.decode("", ""),
                            0)
            );
            
            // Only 0 and 1 are valid transport modes; any other value, such as 2, is forced to 0
            // and so selects HTTP.
            if (endpointConfig != 1 && endpointConfig != 0) {
                endpointConfig = 0;
            }

            build = new ServiceConfig.ConfigBuilder()
                    .setExpireMs(maxAge)
                    .setMaxCacheCount(maxCount)
                    .setBatchSize(batchSize)
                    .setTimeoutMs(timeout)
                    .setRetryCount(retryCount)
                    .setHandler(new ReportHandler())
                    .setHeaders(ReportUtils.getDefaultHeaders())
                    .setDecorator(new ReportDecorator())
                    .setTransport(endpointConfig, endpointConfig == 1 ? new RequestParams(
                            new TcpReportSender((byte) 2), DomainConfig.getInstance().tcpAnalyticsHost,
                            DomainConfig.getInstance().tcpAnalyticsPort
                    ) : new RequestParams(
                            new HttpReportSender(), DomainNameUtils.getInstance().DEFAULT_HOST_ANALYTICS, 0))
                    .build();
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
        }
        return build;
    }

    /** The event queue of the campaign reports. */
    public final UnitManager getUnitManager() {
        return unitManager;
    }

    /**
     * Saves four fields of the report under its cached HTML so getRecord can return them later; a
     * null report is ignored.
     */
    public final void cacheRecord(CampaignReport campaignReport) {
        try {
            if (campaignReport != null && cacheMap != null) {
                ParamMap paramMap = new ParamMap();
                paramMap.put(StringDecoder.decode("", ""), campaignReport.getAdSource());
                paramMap.put(StringDecoder.decode("", ""), campaignReport.getRuleName());
                paramMap.put(StringDecoder.decode("", ""), campaignReport.getMediaId());
                paramMap.put(StringDecoder.decode("", ""), campaignReport.getPayloadTag());
                cacheMap.put(campaignReport.getCachedHtml(), paramMap);
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends an event straight through reportBasicEvent with no callback, so unlike sendReport it
     * neither marks time nor adds extraData; a null param throws inside the try and the event is
     * dropped.
     */
    public final void reportEvent(String eventKey, ParamMap param) {
        try {
            CampaignReport report = new CampaignReport();
            Object adSource = null;
            // The value under this key, if present, becomes the report's cached HTML via
            // String.valueOf.
            if (param.get(StringDecoder.decode("", "")) != null) {
                adSource = param.get(StringDecoder.decode("", ""));
                report.setCachedHtml(String.valueOf(adSource));
            }

            if (param.get(StringDecoder.decode("", "")) != null) {
                // The key prefix is only set when this value is a String; other types are left
                // out.
                if (param.get(StringDecoder.decode("", "")) instanceof String) {
                    Object key = param.get(StringDecoder.decode("", ""));
                    report.setKeyPrefix(String.valueOf(key));
                }
            }

            report.cacheParams(eventKey, param);
            new ReportBuilder().reportBasicEvent(eventKey, unitManager, report, null);
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty ParamMap, not null, when the key is empty or was never cached.
     */
    public final ParamMap getRecord(String key) {
        ParamMap params = new ParamMap();
        try {
            if (!TextUtils.isEmpty(key) && cacheMap != null) {
                if (cacheMap.containsKey(key)) {
                    params = cacheMap.get(key);
                }
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
        return params;
    }

    /**
     * Shared final step for most report paths: it stamps the time, adds the key's extra params,
     * then sends with the optional callback.
     */
    private void sendReport(String key, CampaignReport report, ReportCallback callback) {
        try {
            // Only event keys listed in ReportConstants.batchEventKeys get markTime.
            if (Arrays.asList(ReportConstants.batchEventKeys).contains(key)) {
                report.markTime(key);
            }

            // setting global parameters
            if (extraData != null && extraData.containsKey(key)) {
                ParamMap paramMap = extraData.get(key);
                // These params are added after the ones the caller already cached on the report.
                report.cacheParams(key, paramMap);
            }
            new ReportBuilder().reportEvent(key, unitManager, report, callback);
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the map itself under the event key, replacing any earlier map for that key.
     */
    public final void setExtraData(String eventKey, ParamMap params) {
        if (extraData != null) {
            extraData.put(eventKey, params);
        }
    }

    /**
     * Builds a three-entry map, or four when includeStatusCode is true; for example (1, 2, "x",
     * false, 500) leaves the 500 out.
     */
    public final ParamMap buildData(int eventType, int errorType, String errorMsg, boolean includeStatusCode,
                                    int statusCode) {
        ParamMap data = new ParamMap();
        try {
            data.put(StringDecoder.decode("", ""), eventType);
            data.put(StringDecoder.decode("", ""), errorType);
            data.put(StringDecoder.decode("", ""), errorMsg);
            if (includeStatusCode)
                data.put(StringDecoder.decode("", ""), statusCode);
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Returns the live map, not a copy, so a caller's changes alter the cache.
     */
    public final LinkedHashMap<String, CampaignReport> getReports() {
        return reportMap;
    }

    public final CampaignReport getReport(String key) {
        try {
            if (!TextUtils.isEmpty(key) && reportMap != null) {
                if (reportMap.containsKey(key)) {
                    return reportMap.get(key);
                }
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Double-checked creation: the second null test inside the lock stops two threads from both
     * building an instance.
     */
    public static ReportCache getInstance() {
        if (instance == null) {
            synchronized (ReportCache.class) {
                if (instance == null) {
                    instance = new ReportCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for a null report or when clone throws CloneNotSupportedException.
     */
    public final CampaignReport copyReport(CampaignReport report) {
        if (report == null) {
            return null;
        }

        CampaignReport copy = null;
        try {
            copy = (CampaignReport) report.clone();
        } catch (CloneNotSupportedException e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
        return copy;
    }

    /**
     * With a null campaign, the prefix stays empty and a fresh report is used without a map
     * lookup.
     */
    public final void reportCampaign(String key, CampaignEx campaign, ParamMap params) {
        try {
            String prefix = "";
            CampaignReport report = null;
            if (campaign != null) {
                prefix = campaign.getLocalRequestId();
                report = reportMap.get(prefix);
            }

            if (report != null) {
                // For keys in legacyKeys the stored report is cloned, so the campaign and params
                // set below do not change the entry in reportMap; for other keys the stored report
                // itself is changed.
                if (Arrays.asList(ReportConstants.legacyKeys).contains(key)) {
                    report = copyReport(report);
                }
            } else {
                report = new CampaignReport();
            }

            report.setCurrentCampaign(campaign);
            report.setKeyPrefix(prefix);
            report.cacheParams(key, params);
            sendReport(key, report, null);
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public final void removeReport(String key) {
        try {
            if (!TextUtils.isEmpty(key) && reportMap != null && reportMap.containsKey(key)) {
                reportMap.remove(key);
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up by getCurrentLocalRid rather than getLocalRequestId and caches no params; a found
     * report is changed in place.
     */
    public final void reportWithRid(String key, CampaignEx ca) {
        try {
            String curLocalRid = "";
            if (ca != null) {
                curLocalRid = ca.getCurrentLocalRid();
            }
            CampaignReport report = reportMap.get(curLocalRid);
            if (report == null) {
                report = new CampaignReport();
            }
            report.setCurrentCampaign(ca);
            report.setKeyPrefix(curLocalRid);
            sendReport(key, report, null);
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The request id for lookup and prefix comes from the first campaign only; an empty or null
     * list uses a fresh report with no prefix.
     */
    public final void reportCampaigns(String key, List<CampaignEx> campaigns, ParamMap params) {
        try {
            String curLocalRid = "";
            int campaignSize = 0;
            if (campaigns != null) {
                campaignSize = campaigns.size();
            }
            if (campaignSize > 0) {
                CampaignEx campaignEx = campaigns.get(0);
                if (campaignEx != null) {
                    curLocalRid = campaignEx.getCurrentLocalRid();
                }
            }

            CampaignReport report = reportMap.get(curLocalRid);
            if (report == null) {
                report = new CampaignReport();
            }
            report.setCampaignList(campaigns);
            if (campaigns != null && campaignSize > 0) {
                report.setKeyPrefix(campaigns.get(0).getCurrentLocalRid());
            }
            report.cacheParams(key, params);
            sendReport(key, report, null);
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Thin public entry into sendReport so callers can pass a callback.
     */
    public final void reportRecord(String key, CampaignReport report, ReportCallback callback) {
        sendReport(key, report, callback);
    }

    /**
     * Copies six entity fields into params and reports them with the entity's unit id as the event
     * key; there is no try block, so a null entity throws to the caller.
     */
    public final void reportCampaignInfo(ReportEntity entity, CampaignEx campaign) {
        ParamMap params = new ParamMap();
        params.put(StringDecoder.decode("", ""), entity.getReportType());
        params.put(StringDecoder.decode("", ""), entity.getString(StringDecoder.decode("", ""), ""));
        params.put(StringDecoder.decode("", ""), entity.getErrorCode());
        params.put(StringDecoder.decode("", ""), entity.getString(StringDecoder.decode("", ""), ""));
        params.put(StringDecoder.decode("", ""), entity.getContent());
        params.put(StringDecoder.decode("", ""), entity.getSource());
        getInstance().reportCampaign(entity.getUnitId(), campaign, params);
    }

    /**
     * Same as sendReport but without the batch-key time stamp and without a callback.
     */
    public final void reportBasic(String key, CampaignReport report) {
        try {
            // 设置全局参数
            if (extraData != null && extraData.containsKey(key)) {
                ParamMap paramMap = extraData.get(key);
                report.cacheParams(key, paramMap);
            }
            new ReportBuilder().reportEvent(key, unitManager, report, null);
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty key returns at once and nothing is sent; a null report is replaced by a new one.
     */
    public final void reportWithContext(String key, CampaignReport report, CampaignEx campaign, Context context,
                                        ReportCallback callback) {
        try {
            if (TextUtils.isEmpty(key)) {
                return;
            }

            if (report == null) {
                report = new CampaignReport();
            }
            ParamMap paramMap = new ParamMap();
            // Every report built here carries the current time in milliseconds, even when campaign
            // and context are null.
            paramMap.put(StringDecoder.decode("", ""), System.currentTimeMillis());
            if (campaign != null) {
                paramMap.put(StringDecoder.decode("", ""), campaign.getId());
                paramMap.put(StringDecoder.decode("", ""), campaign.getLocalRequestId());
                paramMap.put(StringDecoder.decode("", ""), campaign.getRequestId());
                paramMap.put(StringDecoder.decode("", ""), campaign.getRequestIdNotice());
                paramMap.put(StringDecoder.decode("", ""), campaign.getAdType());
                // Only put when the map does not already hold that key, so a value placed earlier
                // in this method is kept.
                if (!paramMap.containsKey(StringDecoder.decode("", ""))) {
                    paramMap.put(StringDecoder.decode("", ""), campaign.getCampaignUnitId());
                }
                // The bid flag is sent as 1 or 0, not as a boolean.
                paramMap.put(StringDecoder.decode("", ""), campaign.isBidCampaign() ? 1 : 0);
                paramMap.put(StringDecoder.decode("", ""), campaign.getBidToken());
            }
            if (context != null) {
                // Orientation is only added when a context is given.
                int rotation = DeviceUtils.getOrientation(context);
                paramMap.put(StringDecoder.decode("", ""), rotation);
            }
            report.cacheParams(key, paramMap);
            sendReport(key, report, callback);
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
