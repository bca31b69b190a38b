/*
 * Builds report events for one campaign endpoint and hands them to a UnitManager for submission.
 * reportEvent merges field maps in a fixed order: campaign fields, SDK and config fields, timing
 * fields for endpoints listed in eventKeys, cached per-endpoint params, a key-prefix fallback, and
 * then the report's own request params. Because each merge uses putAll, a later stage overwrites
 * an earlier one on a shared key. reportBasicEvent runs the same pipeline without the campaign,
 * timing and fallback stages. buildEvent wraps the final string map as JSON inside an Event, and
 * most stages catch their own exceptions, so a failing stage usually leaves a partial map rather
 * than stopping the report.
 */
package com.mbridge.msdk.foundation.same.report.cache2;

import static text.StringDecoder.decode;

import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.settings.AdSettings;
import com.mbridge.msdk.settings.ConfigCache;
import com.mbridge.msdk.settings.ConfigDefaults;
import com.mbridge.msdk.settings.SdkConfig;
import com.mbridge.msdk.cache2.Event;
import com.mbridge.msdk.cache2.UnitManager;
import com.mbridge.msdk.foundation.controller.BaseController;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.report.cache2.callback.ReportCallback;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, and each call builds fresh maps. The SDK-field stage does read and change records
 * held by ReportCache, and the campaign stage reads the static BaseController.cache.
 */
public final class ReportBuilder {

    /**
     * Copies the long value recorded for the given endpoint into the report parameters.
     */
    private Map<String, String> collectLongValues(String endpoint, CampaignReport campaignReport) {
        // ParamMap takes long and int values as well as strings, and toMap turns the result into
        // the string map that the callers merge.
        ParamMap paramMap = new ParamMap();
        try {
            // The first branch whose decoded key equals the endpoint reads one elapsed time from
            // the report and stores it under its own output key. An endpoint that matches no
            // branch produces an empty map.
            if (endpoint.equals(decode("", ""))) {
                long installT = campaignReport.getElapsedTime(decode("", ""));
                paramMap.put(decode("", ""), installT);
            } else if (endpoint.equals(decode("", ""))) {
                long readyToDownloadT = campaignReport.getElapsedTime(decode("", ""));
                paramMap.put(decode("", ""), readyToDownloadT);
            } else if (endpoint.equals(decode("", ""))) {
                long installFinishT = campaignReport.getElapsedTime(decode("", ""));
                paramMap.put(decode("", ""), installFinishT);

            } else if (endpoint.equals(decode("", ""))) {
                long webT = campaignReport.getElapsedTime(decode("", ""));
                paramMap.put(decode("", ""), webT);

            } else if (endpoint.equals(decode("", ""))) {
                long resTimeT = campaignReport.getElapsedTime(decode("", ""));
                paramMap.put(decode("", ""), resTimeT);

            } else if (endpoint.equals(decode("", ""))) {
                long notify_runT = campaignReport.getElapsedTime(decode("", ""));
                paramMap.put(decode("", ""), notify_runT);

            } else if (endpoint.equals(decode("", ""))) {
                long impT = campaignReport.getElapsedTime(decode("", ""));
                paramMap.put(decode("", ""), impT);
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
        return paramMap.toMap();
    }


    /**
     * Returns the report's stored params for this endpoint, plus an error entry for endpoints
     * listed in errorKeys. That error entry is always added for those endpoints and is the empty
     * string when the report is null.
     */
    private Map<String, String> collectCachedParams(final String endpoint, final CampaignReport campaignReport) {
        Map<String, String> params = new HashMap<>();
        try {
            if (Arrays.asList(ReportConstants.errorKeys).contains(endpoint)) {
                String error = "";
                if (campaignReport != null) {
                    error = campaignReport.getErrorMessage();
                }
                params.put(decode("", ""), error);
            }

            if (campaignReport != null) {
                Map<String, Map<String, String>> rm = campaignReport.getCacheMap();
                // The cache map is keyed by the report's key prefix joined to the endpoint. For
                // example, a prefix "p_" and the endpoint "load" look up "p_load".
                String key = campaignReport.getKeyPrefix() + endpoint;
                if (rm.containsKey(key)) {
                    Map<String, String> paramsMap = rm.get(key);
                    // The key can be present with a null value, so the value is checked before
                    // putAll.
                    if (paramsMap != null) {
                        params.putAll(paramsMap);
                    }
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
     * Assembles the full parameter set for the endpoint and submits it. Nothing happens, and the
     * callback is not called, when the report is null or the endpoint is empty, when the early
     * skip below applies, or when an exception escapes a stage.
     */
    public final void reportEvent(final String endpoint, final UnitManager unitManager, final CampaignReport campaignReport, final ReportCallback callback) {
        final HashMap<String, String> paramsMap = new HashMap<>();
        if (campaignReport == null || TextUtils.isEmpty(endpoint)) {
            return;
        }
        try {
            // The endpoint is set as the report's current key before any stage runs, so the key
            // stays set for the whole call.
            campaignReport.setCurrentKey(endpoint);
            // For one specific endpoint, the report is refreshed before any of its data is read.
            if (endpoint.equals(decode("", ""))) {
                campaignReport.refresh();
            }
            // The merge order decides which value wins. If the campaign fields and the cached
            // params both carry the same key, the cached value is kept because it is merged later.
            Map<String, String> simpleFields = collectCampaignParams(endpoint, campaignReport);
            if (simpleFields != null) {
                paramsMap.putAll(simpleFields);
            }
            Map<String, String> sdkFields = collectSdkParams(endpoint, campaignReport.getUnitId(), unitManager);
            if (sdkFields != null) {
                paramsMap.putAll(sdkFields);
            }

            // Only endpoints listed in eventKeys get the elapsed-time fields.
            if (Arrays.asList(ReportConstants.eventKeys).contains(endpoint)) {
                Map<String, String> longFields = collectLongValues(endpoint, campaignReport);
                if (longFields != null) {
                    paramsMap.putAll(longFields);
                }

            }
            Map<String, String> cachedFields = collectCachedParams(endpoint, campaignReport);
            if (cachedFields != null) {
                paramsMap.putAll(cachedFields);
            }

            // If earlier stages left this key absent or empty, it is filled with the report's key
            // prefix. This happens before the extra params are merged, so buildRequestParams can
            // still replace it.
            if (!paramsMap.containsKey(decode("", ""))
                    || TextUtils.isEmpty(paramsMap.get(decode("", "")))) {
                paramsMap.put(decode("", ""), campaignReport.getKeyPrefix());
            }

            Map<String, String> extraFields = loadExtraParams(endpoint, campaignReport);
            if (extraFields != null) {
                paramsMap.putAll(extraFields);
            }

            // When the report's error message equals one specific decoded value, endpoints in
            // secondaryEndpoints are dropped here, with no event and no callback. A null error
            // message skips this check.
            if (campaignReport.getErrorMessage() != null && campaignReport.getErrorMessage().equals(decode("", ""))) {

                if (Arrays.asList(ReportConstants.secondaryEndpoints).contains(endpoint)) {
                    return;
                }
            }
            // Here the map is non-null and the endpoint non-empty, so buildEvent returns an event.
            // With a null unitManager the event is discarded, but the callback still fires.
            Event eventObject = buildEvent(endpoint, paramsMap);
            if (unitManager != null && eventObject != null) {
                unitManager.submitEvent(eventObject);
            }

            if (callback != null) {
                callback.onComplete();
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same guard and submission as reportEvent, but only the SDK fields, the cached params and the
     * report's request params are merged. There is no refresh, no campaign or timing fields, no
     * key-prefix fallback and no secondary-endpoint skip.
     */
    public final void reportBasicEvent(String endpoint, UnitManager unitManager, CampaignReport campaignReport, ReportCallback callback) {
        if (campaignReport == null || TextUtils.isEmpty(endpoint)) {
            return;
        }
        try {
            HashMap<String, String> paramsMap = new HashMap<>();
            campaignReport.setCurrentKey(endpoint);
            Map<String, String> sdkFields = collectSdkParams(endpoint, campaignReport.getUnitId(), unitManager);
            if (sdkFields != null) {
                paramsMap.putAll(sdkFields);
            }
            Map<String, String> cachedFields = collectCachedParams(endpoint, campaignReport);
            if (cachedFields != null) {
                paramsMap.putAll(cachedFields);
            }
            Map<String, String> extraFields = loadExtraParams(endpoint, campaignReport);
            if (extraFields != null) {
                paramsMap.putAll(extraFields);
            }

            Event eventObject = buildEvent(endpoint, paramsMap);
            if (unitManager != null && eventObject != null) {
                unitManager.submitEvent(eventObject);
            }

            if (callback != null) {
                callback.onComplete();
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * First chooses which campaigns to report for the endpoint, then writes their fields into one
     * map. Endpoints in fallbackKeys get an empty map, and a null report gets a single constant
     * entry.
     */
    private Map<String, String> collectCampaignParams(final String endpoint, final CampaignReport campaignReport) {
        ParamMap paramMap = new ParamMap();
        try {
            if (Arrays.asList(ReportConstants.fallbackKeys).contains(endpoint)) {
                return paramMap.toMap();
            }

            if (campaignReport == null) {
                paramMap.put(decode("", ""), decode("", ""));
                return paramMap.toMap();
            }

            List<CampaignEx> reportCampaigns = new ArrayList<>();

            // If the current campaign's ad type is 295, the endpoint-specific selection is
            // bypassed and the general rule in the else branch picks the campaigns. A failure
            // while reading the current campaign is logged and leaves the flag false.
            boolean isReward = false;
            try {
                CampaignEx unitCamp = campaignReport.getCurrentCampaign();
                if (unitCamp != null) {
                    isReward = unitCamp.getAdType() == 295;
                }
            } catch (Throwable e) {
                Logger2.log(decode("", ""), e.getMessage());
            }

            // For endpoints in paramKeys, two specific endpoints defer to selectCampaigns and
            // every other one reports the whole campaign list.
            if (!isReward && Arrays.asList(ReportConstants.paramKeys).contains(endpoint)) {
                if (!decode("", "").equals(endpoint)
                        && !decode("", "").equals(endpoint)) {
                    List<CampaignEx> ls;
                    // getCampaignList wins whenever it is non-null, even if it is empty.
                    // getCampaigns is used only when it returns null.
                    if (campaignReport.getCampaignList() != null) {
                        ls = campaignReport.getCampaignList();
                    } else {
                        ls = campaignReport.getCampaigns();
                    }

                    if (ls != null && ls.size() > 0) {
                        reportCampaigns.addAll(ls);
                    }

                } else {
                    reportCampaigns = selectCampaigns(campaignReport, endpoint);
                }
            } else {
                List<CampaignEx> ls;
                if (campaignReport.getCampaignList() != null) {
                    ls = campaignReport.getCampaignList();
                } else {
                    ls = campaignReport.getCampaigns();
                }

                // General rule: a one-item list is reported as is. A longer or empty list is
                // narrowed to the current campaign when one exists and used whole otherwise. For
                // example, three campaigns with a current campaign C report only C. A null list
                // falls back to the current campaign, or to nothing.
                if (ls != null) {
                    if (ls.size() == 1) {
                        reportCampaigns.addAll(ls);
                    } else {
                        CampaignEx unitCamp = campaignReport.getCurrentCampaign();
                        if (unitCamp != null) {
                            reportCampaigns.add(unitCamp);
                        } else {
                            reportCampaigns.addAll(ls);
                        }
                    }
                } else {
                    CampaignEx unitCamp = campaignReport.getCurrentCampaign();
                    if (unitCamp != null) {
                        reportCampaigns.add(unitCamp);
                    }
                }
            }

            // selectCampaigns can hand back an empty list, and with no campaigns the map stays
            // empty.
            if (reportCampaigns == null || reportCampaigns.size() == 0) {
                return paramMap.toMap();
            }
            // With several campaigns, keys written by plain put keep only the last campaign's
            // value. Keys built in the "containsKey then append" style collect one value per
            // campaign, joined by a decoded separator. For example, creative ids 11 and 22 become
            // "11", the separator, then "22".
            for (CampaignEx campaignEx : reportCampaigns) {
                if (campaignEx == null) {
                    continue;
                }
                // When NLRid is set, it is written together with NRid (if that is non-empty) and
                // the local request id. Otherwise only the local request id is written.
                if (!TextUtils.isEmpty(campaignEx.getNLRid())) {
                    paramMap.put(decode("", ""), campaignEx.getNLRid());
                    if (!TextUtils.isEmpty(campaignEx.getNRid())) {
                        paramMap.put(decode("", ""), campaignEx.getNRid());
                    }
                    paramMap.put(decode("", ""), campaignEx.getLocalRequestId());


                } else {
                    paramMap.put(decode("", ""), campaignEx.getLocalRequestId());
                }
                paramMap.put(decode("", ""), campaignEx.getRequestId());

                // A zero id is treated as absent here and in the template and creative checks
                // below. Campaigns without an id add no entry to the joined value.
                if (campaignEx.getMof_tplid() != 0) {
                    paramMap.put(decode("", ""), campaignEx.getMof_tplid());
                }

                // The reward template id is taken from the campaign's template mode and is skipped
                // when the mode is null or its id is zero.
                CampaignEx.RewardTemplateMode rvm = campaignEx.getRewardTemplateMode();
                if (rvm != null && rvm.getTemplateId() != 0) {
                    if (paramMap.containsKey(decode("", ""))) {
                        String old = paramMap.get(decode("", ""));
                        old = old + decode("", "") + rvm.getTemplateId();
                        paramMap.put(decode("", ""), old);
                    } else {
                        paramMap.put(decode("", ""), rvm.getTemplateId());
                    }
                }
                if (campaignEx.getCreativeId() != 0) {
                    if (paramMap.containsKey(decode("", ""))) {
                        String old = paramMap.get(decode("", ""));
                        old = old + decode("", "") + campaignEx.getCreativeId();
                        paramMap.put(decode("", ""), old);
                    } else {
                        paramMap.put(decode("", ""), campaignEx.getCreativeId());
                    }
                }
                if (campaignEx.getVidCrtvId() != 0) {
                    if (paramMap.containsKey(decode("", ""))) {
                        String old = paramMap.get(decode("", ""));
                        old = old + decode("", "") + campaignEx.getVidCrtvId();
                        paramMap.put(decode("", ""), old);
                    } else {
                        paramMap.put(decode("", ""), campaignEx.getVidCrtvId());
                    }
                }
                if (campaignEx.getEcCrtvId() != 0) {
                    if (paramMap.containsKey(decode("", ""))) {
                        String old = paramMap.get(decode("", ""));
                        old = old + decode("", "") + campaignEx.getEcCrtvId();
                        paramMap.put(decode("", ""), old);
                    } else {
                        paramMap.put(decode("", ""), campaignEx.getEcCrtvId());
                    }
                }
                if (campaignEx.getEcTemplateId() != 0) {
                    if (paramMap.containsKey(decode("", ""))) {
                        String old = paramMap.get(decode("", ""));
                        old = old + decode("", "") + campaignEx.getEcTemplateId();
                        paramMap.put(decode("", ""), old);
                    } else {
                        paramMap.put(decode("", ""), campaignEx.getEcTemplateId());
                    }
                }


                paramMap.put(decode("", ""), campaignEx.getBidToken());
                // Dynamic-view campaigns and other campaigns append different decoded markers.
                // Each campaign adds one marker per key, so the joined values line up with the
                // campaign order.
                if (campaignEx.isDynamicView()) {
                    if (!TextUtils.isEmpty(campaignEx.getMof_template_url())) {
                        paramMap.put(decode("", ""), decode("", ""));
                    }
                    if (paramMap.containsKey(decode("", ""))) {
                        String old = paramMap.get(decode("", ""));
                        old = old + decode("", "");
                        paramMap.put(decode("", ""), old);
                    } else {
                        paramMap.put(decode("", ""), decode("", ""));
                    }

                    // Which of two end-card markers is appended depends on whether
                    // DensityUtils.isValidUrl accepts the campaign's end card URL.
                    boolean hasEndScreenCard = DensityUtils.isValidUrl(campaignEx.getendcard_url());
                    if (paramMap.containsKey(decode("", ""))) {
                        String old = paramMap.get(decode("", ""));
                        if (hasEndScreenCard) {
                            old = old + decode("", "");
                        } else {
                            old = old + decode("", "");
                        }
                        paramMap.put(decode("", ""), old);
                    } else {
                        if (hasEndScreenCard) {
                            paramMap.put(decode("", ""), decode("", ""));
                        } else {
                            paramMap.put(decode("", ""), decode("", ""));
                        }
                    }

                } else {
                    if (!TextUtils.isEmpty(campaignEx.getMof_template_url())) {
                        paramMap.put(decode("", ""), decode("", ""));
                    }


                    if (paramMap.containsKey(decode("", ""))) {
                        String old = paramMap.get(decode("", ""));
                        old = old + decode("", "");
                        paramMap.put(decode("", ""), old);
                    } else {
                        paramMap.put(decode("", ""), decode("", ""));
                    }

                    if (paramMap.containsKey(decode("", ""))) {
                        String old = paramMap.get(decode("", ""));
                        old = old + decode("", "");
                        paramMap.put(decode("", ""), old);
                    } else {
                        paramMap.put(decode("", ""), decode("", ""));
                    }
                }

                // ext_data is parsed as a JSON object, and one of its fields is appended.
                // Malformed ext_data throws a JSONException that the outer catch handles, so any
                // later campaigns in the loop are not written.
                if (!TextUtils.isEmpty(campaignEx.getExt_data())) {
                    JSONObject extObj = new JSONObject(campaignEx.getExt_data());
                    if (paramMap.containsKey(decode("", ""))) {
                        String old = paramMap.get(decode("", ""));
                        old = old + decode("", "") + extObj.optString(decode("", ""));
                        paramMap.put(decode("", ""), old);
                    } else {
                        paramMap.put(decode("", ""), extObj.optString(decode("", "")));
                    }
                }

                // A value of 2 appends one marker, and any other value appends the other.
                if (campaignEx.getPlayable_ads_without_video() == 2) {
                    if (paramMap.containsKey(decode("", ""))) {
                        String old = paramMap.get(decode("", ""));
                        old = old + decode("", "");
                        paramMap.put(decode("", ""), old);
                    } else {
                        paramMap.put(decode("", ""), decode("", ""));
                    }
                } else {
                    if (paramMap.containsKey(decode("", ""))) {
                        String old = paramMap.get(decode("", ""));
                        old = old + decode("", "");
                        paramMap.put(decode("", ""), old);
                    } else {
                        paramMap.put(decode("", ""), decode("", ""));
                    }
                }

                // Bid status is written here as one of two decoded strings, and again further down
                // as 1 or 0.
                paramMap.put(decode("", ""), campaignEx.isBidCampaign() ? decode("", "") : decode("", ""));

                paramMap.put(decode("", ""), campaignEx.getAdSpaceT());

                // The campaign id and the notice request id are both collected per campaign, like
                // the other joined keys.
                if (paramMap.containsKey(decode("", ""))) {
                    String old = paramMap.get(decode("", ""));
                    old = old + decode("", "") + campaignEx.getId();
                    paramMap.put(decode("", ""), old);
                } else {
                    paramMap.put(decode("", ""), campaignEx.getId());
                }


                if (paramMap.containsKey(decode("", ""))) {
                    String old = paramMap.get(decode("", ""));
                    old = old + decode("", "") + campaignEx.getRequestIdNotice();
                    paramMap.put(decode("", ""), old);
                } else {
                    paramMap.put(decode("", ""), campaignEx.getRequestIdNotice());
                }

                // BaseController.cache is a static map keyed by campaign unit id. It is read per
                // campaign, and a template is written only when it is non-empty.
                HashMap<String, String> cache2Cache = BaseController.cache;
                if (cache2Cache != null) {
                    String template = cache2Cache.get(campaignEx.getCampaignUnitId());
                    if (!TextUtils.isEmpty(template)) {
                        paramMap.put(decode("", ""), template);
                    }
                }
                if (!TextUtils.isEmpty(campaignEx.getCampaignUnitId())) {
                    paramMap.put(decode("", ""), campaignEx.getCampaignUnitId());
                }
                if (campaignEx.getAdType() != 0) {
                    paramMap.put(decode("", ""), campaignEx.getAdType());
                }
                paramMap.put(decode("", ""), campaignEx.isBidCampaign() ? 1 : 0);
                paramMap.put(decode("", ""), campaignEx.getExpIds());

                // This tests whether the endpoint occurs inside a decoded string, not whether the
                // two are equal, so any endpoint that is a substring of it qualifies. A typed
                // value of -1 counts as unset.
                if (decode("", "").contains(endpoint)) {
                    if (campaignEx.getTyped() != -1) {
                        paramMap.put(decode("", ""), campaignEx.getTyped());
                    }
                    if (!TextUtils.isEmpty(campaignEx.getReasond())) {
                        paramMap.put(decode("", ""), campaignEx.getReasond());
                    }
                }

                // Same substring test against a second decoded string. This group also always
                // writes rtinsType.
                if (decode("", "").contains(endpoint)) {
                    if (campaignEx.getTyped() != -1) {
                        paramMap.put(decode("", ""), campaignEx.getTyped());
                    }
                    if (!TextUtils.isEmpty(campaignEx.getReasond())) {
                        paramMap.put(decode("", ""), campaignEx.getReasond());
                    }
                    paramMap.put(decode("", ""), campaignEx.getRtinsType());
                }
            }

        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }

        return paramMap.toMap();
    }

    /**
     * Returns an empty map for a null report or an empty endpoint, and otherwise returns the
     * report's own request params for the endpoint. There is no catch here, so an exception from
     * buildRequestParams reaches the caller's catch and stops that report.
     */
    private Map<String, String> loadExtraParams(String endpoint, CampaignReport campaignReport) {
        HashMap<String, String> retMap = new HashMap<>();
        if (campaignReport == null || TextUtils.isEmpty(endpoint)) {
            return retMap;
        }
        return campaignReport.buildRequestParams(endpoint);
    }

    /**
     * Returns null only for a null map or an empty endpoint. If the JSON conversion fails, the
     * event is still returned, just without its data. Priority and retry count are always set to
     * zero.
     */
    private Event buildEvent(final String endpoint, final Map<String, String> params) {
        if (params == null || TextUtils.isEmpty(endpoint)) {
            return null;
        }
        Event event = new Event(endpoint);
        try {
            JSONObject jsonObject = new JSONObject(params);
            event.setData(jsonObject);
            event.setPriority(0);
            event.setRetryCount(0);
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
        return event;
    }

    /**
     * Collects the config-level and unit-level fields. The config is looked up by app id, and a
     * default config is used when none is cached for it.
     */
    private Map<String, String> collectSdkParams(String endpoint, String unitId, UnitManager manager) {
        ParamMap paramMap = new ParamMap();
        try {
            SdkConfig config = ConfigCache.getInstance().getConfig(SdkController.getInstance().getAppId());
            if (config == null) {
                ConfigCache.getInstance();
                config = ConfigDefaults.createDefaultConfig();
            }
            if (!TextUtils.isEmpty(config.getReportTag())) {
                paramMap.put(decode("", ""), config.getReportTag());
            }

            // The config's report mode is used unless the endpoint appears in the config's
            // endpoint array, in which case a decoded constant replaces it. For example, an array
            // ["a","b"] and the endpoint "b" take the constant. An empty mode is written as -1.
            String modeKey = config.getReportMode();
            JSONArray modeCfg = config.getReportModeEndpoints();
            if (modeCfg != null) {
                for (int k = 0; k < modeCfg.length(); k++) {
                    if (endpoint.equals(modeCfg.getString(k))) {
                        modeKey = decode("", "");
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(modeKey)) {
                paramMap.put(decode("", ""), modeKey);
            } else {
                paramMap.put(decode("", ""), -1);
            }

            // Unit-level fields are added only when a unit id is given. The setting tag and unit
            // id from the unit's settings are each written only when they are non-empty.
            if (!TextUtils.isEmpty(unitId)) {
                AdSettings adSettings = ConfigCache.getInstance().getAndMarkSetting(SdkController.getInstance().getAppId(), unitId);
                if (adSettings != null && !TextUtils.isEmpty(adSettings.getSettingTag())) {
                    paramMap.put(decode("", ""), adSettings.getSettingTag());
                }
                if (adSettings != null && !TextUtils.isEmpty(adSettings.getUnitId())) {
                    paramMap.put(decode("", ""), adSettings.getUnitId());
                }

                // The cached record for the unit is merged into the result last. When the manager
                // has an extra JSON object, one entry is first moved into that JSON and removed
                // from the record, so it does not appear in the report params.
                ParamMap cached = ReportCache.getInstance().getRecord(unitId);
                if (cached != null) {
                    if (manager != null && manager.getExtra() != null) {
                        try {
                            JSONObject extra = manager.getExtra();
                            extra.put(decode("", ""), cached.get(decode("", "")));
                            cached.remove(decode("", ""));
                        } catch (JSONException e) {
                            // ignore
                        }
                    }
                    paramMap.putAll(cached);
                }
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }

        return paramMap.toMap();
    }

    /**
     * Chooses campaigns using a flag stored in the report's cached params for the key prefix plus
     * the endpoint. A flag of 1 selects the whole list. Any other value, including -1 when the
     * flag is missing or cannot be parsed, selects the current campaign and falls back to the
     * whole list when there is none.
     */
    private List<CampaignEx> selectCampaigns(final CampaignReport report, final String endpoint) {
        ArrayList<CampaignEx> filtered = new ArrayList<>();
        if (report != null) {
            try {
                String mapKey = report.getKeyPrefix() + endpoint;
                Map<String, Map<String, String>> map = report.getCacheMap();
                int masterFlag = -1;
                if (map != null && map.containsKey(mapKey)) {
                    Map<String, String> kv = map.get(mapKey);
                    try {
                        String flag = kv.get(decode("", ""));
                        // parseInt also throws NumberFormatException for a null flag, so a missing
                        // flag leaves the value at -1.
                        masterFlag = Integer.parseInt(flag);
                    } catch (NumberFormatException e) {
                        if (MBridgeConstans.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }

                // For example, a stored "1" reports every campaign, while "0" reports only the
                // current one when it exists.
                if (masterFlag == 1) {
                    List<CampaignEx> ls;
                    if (report.getCampaignList() != null) {
                        ls = report.getCampaignList();
                    } else {
                        ls = report.getCampaigns();
                    }

                    if (ls != null && ls.size() > 0) {
                        filtered.addAll(ls);
                    }
                } else {
                    CampaignEx unitCamp = report.getCurrentCampaign();
                    if (unitCamp != null) {
                        filtered.add(unitCamp);
                    } else {
                        List<CampaignEx> ls;
                        if (report.getCampaignList() != null) {
                            ls = report.getCampaignList();
                        } else {
                            ls = report.getCampaigns();
                        }

                        if (ls != null && ls.size() > 0) {
                            filtered.addAll(ls);
                        }
                    }
                }
            } catch (Exception e) {
                if (MBridgeConstans.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return filtered;
    }
}
