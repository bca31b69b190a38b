/*
 * Bridges one or more ad campaigns to an H5 page: it builds JSON payloads the page reads, turns
 * the page's clicks into a resolved campaign for handleNotice, records page events, and closes the
 * hosting Activity. init builds a full payload once and caches it in cachedJson, and later calls
 * only patch the device-state value, so getClickHandler must empty the cache before a rebuild.
 * getSignalJson returns smaller fragments chosen by a type code. The setters, the constructors and
 * click share the campaign and campaignList fields, while unitId, unitSettings, adType and
 * callback come from the superclass.
 */
package com.mbridge.msdk.video.signal.bridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.click.ClickUrlUtils;
import com.mbridge.msdk.foundation.controller.ReportManager;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.db.CampaignStore;
import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.ReportEntity;
import com.mbridge.msdk.foundation.same.CommonConstants;
import com.mbridge.msdk.foundation.same.executor.ExecutorPools;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.PreferenceUtils2;
import com.mbridge.msdk.scheme.applet.AppletModelManager;
import com.mbridge.msdk.scheme.applet.AppletsModel;
import com.mbridge.msdk.settings.ConfigCache;
import com.mbridge.msdk.settings.SdkConfig;
import com.mbridge.msdk.video.signal.handler.SpareOfferTask;
import com.mbridge.msdk.videocommon.settings.CacheConfig;
import com.mbridge.msdk.videocommon.settings.CacheManager;

import java.util.Iterator;
import java.util.List;

import codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信号 广告
 */
public final class CampaignSignal extends NoticeSignal {

    /**
     * Current campaign; click can swap it for an indexed list entry or, when null, for the first
     * list entry.
     */
    private CampaignEx campaign;
    private Activity activity;
    private String html;
    private String cachedJson;
    /**
     * May be null, because the two-argument constructor never sets it; when null or empty, only
     * campaign is serialized into the init payload.
     */
    private List<CampaignEx> campaignList;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private int mode;
    /**
     * userId, sessionId and ready are copied into the nested state object of the init payload;
     * they default to an empty string and false.
     */
    private String userId = "";
    private String sessionId = "";
    private boolean ready = false;

    /**
     * Selects which of two decoded strings goes into the init payload.
     */
    private boolean preload = false;

    public CampaignSignal(Activity activity, CampaignEx campaign, List<CampaignEx> campaignList) {
        this.activity = activity;
        this.campaign = campaign;
        this.campaignList = campaignList;
    }

    /**
     * Leaves campaignList null, so init serializes only this campaign and click skips index-based
     * selection.
     */
    public CampaignSignal(Activity activity, CampaignEx campaign) {
        this.activity = activity;
        this.campaign = campaign;
    }

    @Override
    public final void setActivity(Activity context) {
        this.activity = context;
    }

    @Override
    public final void setHtml(String source) {
        // A null or empty source is ignored, so the previous html stays in place.
        if (!TextUtils.isEmpty(source)) {
            this.html = source;
        }
    }

    @Override
    public final String getHtml() {
        Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        return html;
    }

    @Override
    public final void handlerH5Exception(int type, String message) {
        // The superclass handles the exception first; a failing or null callback is caught here
        // and logged rather than propagated.
        super.handlerH5Exception(type, message);
        try {
            callback.onH5Exception(type, message);
        } catch (Throwable t) {
            Logger2.error(StringDecoder.decode("", ""), t.getMessage(), t);
        }
    }

    @Override
    public final String getSignalJson(int type) {
        String json;
        switch (type) {
            case 1:
                json = buildBasicJson().toString();
                break;
            case 2:
                json = buildUnitJson().toString();
                break;
            case 3:
                json = buildSettingJson().toString();
                break;
            case 4:
                json = buildUnitInfoJson().toString();
                break;
            case 5:
                json = buildExtraJson().toString();
                break;
            case 6:
                json = buildUserJson().toString();
                break;
            default:
                json = buildCampaignJson().toString();
                break;
        }
        return json;
    }

    @Override
    public final String init() {
        callback.onInit();
        rendered = true;
        if (TextUtils.isEmpty(cachedJson)) {
            cachedJson = buildPayload();
        } else {
            cachedJson = DensityUtils.replaceValue(cachedJson, StringDecoder.decode("", ""),
                    "" + DeviceUtils.getCurrentState());
        }
        return cachedJson;
    }

    /**
     * Assembles the init payload: unit id, a state object, device info, an offers array, unit
     * settings, app config merged with stored per-unit values, ad cache config and a preload
     * marker. A failure partway is printed, and what was added up to that point is still returned.
     */
    private String buildPayload() {
        JSONObject payload = new JSONObject();
        try {
            payload.put(StringDecoder.decode("", ""), unitId);
            JSONObject state = new JSONObject();
            state.put(StringDecoder.decode("", ""), userId);
            state.put(StringDecoder.decode("", ""), sessionId);
            state.put(StringDecoder.decode("", ""), ready);
            String pay = StringDecoder.decode("", "");
            payload.put(StringDecoder.decode("", ""), pay);
            state.put(StringDecoder.decode("", ""), adType);
            payload.put(StringDecoder.decode("", ""), state);
            putDeviceInfo(payload);
            JSONArray offers = new JSONArray();
            // Each list entry carries its own ready flag and a spare-offer flag computed by
            // checkSpareOffer.
            if (campaignList != null && campaignList.size() > 0) {
                Iterator<CampaignEx> ite = campaignList.iterator();
                while (ite.hasNext()) {
                    CampaignEx ex = ite.next();
                    JSONObject item = CampaignEx.campaignToJsonObject(ex, ex.isReady(),
                            checkSpareOffer(ex));
                    offers.put(item);
                }
            } else {
                offers.put(CampaignEx.campaignToJsonObject(campaign));
            }
            payload.put(StringDecoder.decode("", ""), offers);
            JSONObject unitInfo = getUnitInfoJson();
            payload.put(StringDecoder.decode("", ""), unitInfo);
            // App config is added only when the raw string for the app key is non-empty; it must
            // parse as JSON, or the catch below ends the build.
            String appKey = SdkController.getInstance().getAppKey();
            String content = ConfigCache.getInstance().readRaw(appKey);
            if (!TextUtils.isEmpty(content)) {
                JSONObject cfgJson = new JSONObject(content);
                addStoredValues(cfgJson);
                // The per-unit config is nested as a parsed object here, unlike buildCampaignJson,
                // which nests it as a raw string.
                String unitCfg = ConfigCache.getInstance().getRawValue(unitId);
                if (!TextUtils.isEmpty(unitCfg)) {
                    JSONObject unitCfgObj = new JSONObject(unitCfg);
                    cfgJson.put(StringDecoder.decode("", ""), unitCfgObj);
                }
                payload.put(StringDecoder.decode("", ""), cfgJson);
            }
            // Always present; it is an empty object when CacheManager has no config.
            JSONObject adCfg = getAdConfigJson();
            payload.put(StringDecoder.decode("", ""), adCfg);
            if (!TextUtils.isEmpty(unitId)) {
                payload.put(StringDecoder.decode("", ""), unitId);
            }
            String prl = StringDecoder.decode(preload ? "" : "", "");
            payload.put(StringDecoder.decode("", ""), prl);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return payload.toString();
    }

    /**
     * Builds the default getSignalJson fragment from the single campaign only, never the list. The
     * app config goes in as a string rather than an object.
     */
    private JSONObject buildCampaignJson() {
        JSONObject payload = new JSONObject();
        putDeviceInfo(payload);
        try {
            JSONObject state = new JSONObject();
            state.put(StringDecoder.decode("", ""), adType);
            payload.put(StringDecoder.decode("", ""), state);
            putDeviceInfo(payload);
            JSONArray offers = new JSONArray();
            offers.put(CampaignEx.campaignToJsonObject(campaign));
            payload.put(StringDecoder.decode("", ""), offers);
            JSONObject unitInfo = getUnitInfoJson();
            payload.put(StringDecoder.decode("", ""), unitInfo);
            String appKey = SdkController.getInstance().getAppKey();
            String content = ConfigCache.getInstance().readRaw(appKey);
            if (!TextUtils.isEmpty(content)) {
                JSONObject cfgJson = new JSONObject(content);
                addStoredValues(cfgJson);
                String unitCfg = ConfigCache.getInstance().getRawValue(unitId);
                if (!TextUtils.isEmpty(unitCfg)) {
                    cfgJson.put(StringDecoder.decode("", ""), unitCfg);
                }
                payload.put(StringDecoder.decode("", ""), cfgJson.toString());
            }
            JSONObject adCfg = getAdConfigJson();
            payload.put(StringDecoder.decode("", ""), adCfg);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return payload;
    }

    /**
     * Returns one fixed key/value pair; a JSONException leaves the object empty.
     */
    private JSONObject buildBasicJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Returns an empty object when unitId is null or empty.
     */
    private JSONObject buildUnitJson() {
        JSONObject payload = new JSONObject();
        try {
            if (!TextUtils.isEmpty(unitId)) {
                payload.put(StringDecoder.decode("", ""), unitId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload;
    }

    private JSONObject buildUserJson() {
        JSONObject payload = new JSONObject();
        try {
            JSONObject state = new JSONObject();
            state.put(StringDecoder.decode("", ""), adType);
            state.put(StringDecoder.decode("", ""), userId);
            payload.put(StringDecoder.decode("", ""), state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload;
    }

    /**
     * Returns the parsed app config under one key. A missing config, a parse failure or any other
     * throwable yields an empty object.
     */
    private JSONObject buildSettingJson() {
        JSONObject payload = new JSONObject();
        try {
            String appKey = SdkController.getInstance().getAppKey();
            String cfg = ConfigCache.getInstance().readRaw(appKey);
            if (!TextUtils.isEmpty(cfg)) {
                payload.put(StringDecoder.decode("", ""), new JSONObject(cfg));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            // Intentionally ignore unknown runtime failures
        }
        return payload;
    }

    /**
     * Wraps the unit settings under a key, unlike getUnitInfoJson, which returns them unwrapped;
     * it gives an empty object when unitSettings is null.
     */
    private JSONObject buildUnitInfoJson() {
        JSONObject result = new JSONObject();
        try {
            if (unitSettings != null) {
                result.put(StringDecoder.decode("", ""), unitSettings.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private JSONObject buildExtraJson() {
        JSONObject payload = new JSONObject();
        try {
            putDeviceInfo(payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payload;
    }

    /**
     * Returns the unit settings JSON itself, or a fresh empty object when unitSettings is null.
     */
    private JSONObject getUnitInfoJson() {
        JSONObject obj = new JSONObject();
        if (unitSettings != null) {
            obj = unitSettings.toJson();
        }
        return obj;
    }

    /**
     * Returns the cache config JSON, or an empty object when CacheManager has none.
     */
    private JSONObject getAdConfigJson() {
        JSONObject obj = new JSONObject();
        CacheConfig cacheConfig = CacheManager.getInstance().getConfig();
        if (cacheConfig != null) {
            obj = cacheConfig.toJson();
        }
        return obj;
    }

    /**
     * 把本地存储中该广告位的值写入配置
     */
    private void addStoredValues(JSONObject cfgJson) {
        // Reads four preference entries whose keys are a decoded prefix plus unitId, each
        // defaulting to an empty string. Only non-empty values are written into cfgJson. Any
        // exception is printed and skips the remaining writes.
        try {
            Context sdkContext = SdkController.getInstance().getContext();
            Object storedValue1 = PreferenceUtils2.get(sdkContext,
                    StringDecoder.decode("", "") + unitId,
                    "");
            Object storedValue2 = PreferenceUtils2.get(sdkContext,
                    StringDecoder.decode("", "") + unitId,
                    "");
            Object storedValue3 = PreferenceUtils2.get(sdkContext, StringDecoder.decode("", "") + unitId, "");
            Object storedValue4 = PreferenceUtils2.get(sdkContext, StringDecoder.decode("", "") + unitId,
                    "");
            String capping1 = storedValue1.toString();
            String impressionCap = storedValue2.toString();
            String closeSetting = storedValue3.toString();
            String creativeCap = storedValue4.toString();
            if (!TextUtils.isEmpty(capping1)) {
                cfgJson.put(StringDecoder.decode("", ""), capping1);
            }
            if (!TextUtils.isEmpty(impressionCap)) {
                cfgJson.put(StringDecoder.decode("", ""), impressionCap);
            }
            if (!TextUtils.isEmpty(closeSetting)) {
                cfgJson.put(StringDecoder.decode("", ""), closeSetting);
            }
            if (!TextUtils.isEmpty(creativeCap)) {
                cfgJson.put(StringDecoder.decode("", ""), creativeCap);
            }
            // The fourth stored value is written a second time, under another decoded key.
            if (!TextUtils.isEmpty(creativeCap)) {
                cfgJson.put(StringDecoder.decode("", ""), creativeCap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void click(int type, String params) {
        // The superclass sees every click before the campaign is chosen.
        super.click(type, params);
        // For dynamic template code 5 with a non-empty list, the page params name an index into
        // campaignList, for example index 2 selects the third entry. Non-JSON params are caught.
        // An index outside the list throws IndexOutOfBoundsException, which this catch doesn't
        // handle, so it leaves click.
        if (campaign != null && campaign.getDynamicTempCode() == 5) {
            if (campaign != null && campaignList != null && campaignList.size() != 0) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    if (jsonObject.has(StringDecoder.decode("", ""))) {
                        int index = jsonObject.getInt(StringDecoder.decode("", ""));
                        campaign = campaignList.get(index);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // Type 1 opens the campaign; type 3 may install a spare-offer task and then runs type
            // 1; type 4 only notifies the callback. Any other type gets only the superclass
            // handling.
            switch(type) {
                case 1:
                    // With no current campaign, the first list entry is used; if there is still
                    // none, the click is dropped.
                    if (campaign == null) {
                        if (campaignList != null && campaignList.size() > 0) {
                            campaign = campaignList.get(0);
                        }
                    }
                    if (campaign == null) {
                        return;
                    }
                    // The page params may produce a new campaign object. Any applet model
                    // registered for it is marked as user-clicked and stored again before the
                    // notice is handled.
                    CampaignEx ex = resolveCampaign(params, campaign);
                    if (ex != null) {
                        AppletsModel appletsModel = AppletModelManager.getInstance().get(ex);
                        if (appletsModel != null) {
                            appletsModel.setUserClick(true);
                            AppletModelManager.getInstance().replace(appletsModel, ex);
                        }
                    }
                    handleNotice(ex, activity);
                    break;
                case 3:
                    int cbd;
                    // Worked values: a campaign cbd of -1 is above -2, so it is used and installs
                    // a SpareOfferTask. A cbd of -2 or less defers to the unit settings, or to 1
                    // when there are none. Only a final value of -1 installs the task.
                    if (campaign != null && campaign.getCbd() > (-2)) {
                        cbd = campaign.getCbd();
                    } else {
                        cbd = unitSettings != null ? unitSettings.getCbd() : 1;
                    }
                    if (cbd == -1) {
                        setSpareOfferTask(new SpareOfferTask(this, callback));
                    }
                    // The recursive call runs the superclass click and the template-5 index
                    // selection again, this time with type 1.
                    click(1, params);
                    break;
                case 4:
                    callback.onClickAction(true);
                    break;
            }
        } catch (Throwable e) {
            // Any throwable from the click handling is logged and not rethrown.
            Logger2.error(StringDecoder.decode("", ""), e.getMessage(), e);
        }
    }

    /**
     * @param objectCampaign 本地campaign
     * @param params         网页交互数据
     * @return campaign
     */
    private CampaignEx resolveCampaign(String params, CampaignEx objectCampaign) {
        // Returns objectCampaign unchanged when params is empty. Otherwise it takes one of two
        // paths, chosen by whether params contains a decoded marker: either the campaign's URLs
        // are extended with the page size, or the top-level params fields are merged into the
        // campaign JSON and parsed again.
        CampaignEx backUpCampaign = objectCampaign;
        if (!TextUtils.isEmpty(params)) {
            if (!TextUtils.isEmpty(params) || objectCampaign != null) {
                if (!params.contains(StringDecoder.decode("", ""))) {
                    try {
                        JSONObject localJson =
                                CampaignEx.campaignToJsonObject(objectCampaign);
                        // The campaign goes through JSON and back, falling back to the original
                        // object when parsing returns null.
                        CampaignEx campaign =
                                CampaignEx.parseCampaignWithBackData(localJson);
                        if (campaign == null) {
                            campaign = objectCampaign;
                        }
                        if (!TextUtils.isEmpty(params)) {
                            applyCampaignUnitId(localJson, campaign);
                            JSONObject paramsJson =
                                    new JSONObject(params).optJSONObject(CommonConstants.KEY_PARAMS);
                            String width = StringDecoder.decode("", "");
                            String height = StringDecoder.decode("", "");
                            // Width and height arrive in dp and are converted with the activity's
                            // density; for example, 100 dp at density 2.0 becomes "200". A missing
                            // or non-numeric value throws, the catch below handles it, and
                            // objectCampaign is returned.
                            if (paramsJson != null) {
                                width = (String.valueOf(DensityUtils.dpToPx(activity,
                                        Integer.valueOf(paramsJson.getString(CommonConstants.KEY_WIDTH)))));
                                height = (String.valueOf(DensityUtils.dpToPx(activity,
                                        Integer.valueOf(paramsJson.getString(CommonConstants.KEY_HEIGHT)))));
                            }
                            String clickUrl = campaign.getClickURL();
                            campaign.setClickURL(ClickUrlUtils.appendSize(clickUrl, width, height));
                            String noticeUrl = campaign.getNoticeUrl();
                            // Every params entry is appended to the notice URL between decoded
                            // separators, with the width and height entries converted from dp to
                            // pixels like above.
                            if (paramsJson != null) {
                                Iterator<String> keys = paramsJson.keys();
                                StringBuilder sb = new StringBuilder();
                                while (keys.hasNext()) {
                                    sb.append(StringDecoder.decode("", ""));
                                    String key = keys.next();
                                    String value = paramsJson.optString(key);
                                    if (CommonConstants.KEY_WIDTH.equals(key)
                                            || CommonConstants.KEY_HEIGHT.equals(key)) {
                                        int p =
                                                DensityUtils.dpToPx(activity, Integer.valueOf(value));
                                        value = String.valueOf(p);
                                    }
                                    sb.append(key);
                                    sb.append(StringDecoder.decode("", ""));
                                    sb.append(value);
                                }
                                campaign.setNoticeUrl(noticeUrl + sb);
                            }
                        }
                        // Reached only when all the steps succeed; on any failure the method
                        // returns objectCampaign, even if the parsed campaign was partly changed.
                        backUpCampaign = campaign;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                } else {
                    // 将网页端返回的数据组合起来进行新的解析
                    JSONObject mJsonObject1;
                    JSONObject params1;
                    try {
                        mJsonObject1 =
                                CampaignEx.campaignToJsonObject(objectCampaign);
                        // If either the campaign or params can't become JSON, the original
                        // campaign is returned at once.
                        params1 = new JSONObject(params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return backUpCampaign;
                    }
                    try {
                        // When params lacks this decoded key, it is set to an empty string in the
                        // merged JSON.
                        if (!params1.has(StringDecoder.decode("", ""))) {
                            mJsonObject1.put(StringDecoder.decode("", ""), "");
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                    try {
                        Iterator<String> keys = params1.keys();
                        String key;
                        // Every top-level params field overwrites the same key in the campaign
                        // JSON, read with getString, before the merged JSON is parsed into a new
                        // campaign.
                        while (keys.hasNext()) {
                            key = keys.next();
                            String value = params1.getString(key);
                            mJsonObject1.put(key, value);
                        }
                        objectCampaign =
                                CampaignEx.parseCampaignWithBackData(mJsonObject1);
                        backUpCampaign = objectCampaign;
                        applyCampaignUnitId(mJsonObject1, backUpCampaign);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return backUpCampaign;
    }

    /**
     * Copies a campaign unit id from the JSON onto the campaign only when it is non-empty; errors
     * are printed and ignored.
     */
    private void applyCampaignUnitId(JSONObject source, CampaignEx target) {
        try {
            String campaignUnitId = source.optString(StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(campaignUnitId)) {
                target.setCampaignUnitId(campaignUnitId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void complete() {
        super.complete();
        // The callback is notified only when one is set.
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public final void onEvent(int type, String msg) {
        super.onEvent(type, msg);
        switch (type) {
            case 2:
                try {
                    JSONObject payload = new JSONObject(msg);
                    final String requestId = payload.optString(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    final String placementId =
                            payload.optString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    final String reportTempId = payload.optString(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    final String unitIdTwo =
                            payload.optString(StringDecoder.decode("", ""), unitId);
                    // The version code is read on the calling thread. The report entity is built
                    // and inserted into the local database on a cached pool thread.
                    final int android_version_code = DeviceUtils.getVersionCode(
                            activity.getApplication());
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            // campaign is read when the task runs rather than when the event
                            // arrives, so a click in between changes which id is stored.
                            ReportEntity reportEntity = new ReportEntity(StringDecoder.decode("", ""), requestId,
                                    placementId, reportTempId, unitIdTwo, campaign.getId(), android_version_code,
                                    DeviceUtils.getVersionStatus(activity.getApplication(), android_version_code));
                            CampaignStore.getInstance(DbHelper.getInstance(activity.getApplication()))
                                    .insert(reportEntity);
                        }
                    };
                    ReportManager.getInstance();
                    ExecutorPools.getCachedPool().execute(run);
                } catch (Throwable e) {
                    Logger2.error(StringDecoder.decode("", ""), e.getMessage(), e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Compares the campaign against two time limits in milliseconds. The session duration from the
     * app config is in seconds, so 1800 becomes 1,800,000. The clean interval comes from the cache
     * config. Each limit stays 0 when its config is missing, and any exception yields false.
     */
    private boolean checkSpareOffer(CampaignEx campaignEx) {
        boolean isSpareOffer = false;
        try {
            String appKey = SdkController.getInstance().getAppKey();
            long callBackSessionTime = 0;
            if (!TextUtils.isEmpty(appKey)) {
                SdkConfig mSdkConfig = ConfigCache.getInstance().getConfig(appKey);
                if (mSdkConfig != null) {
                    long jsTime = mSdkConfig.getSessionDuration();
                    callBackSessionTime = jsTime * 1000;
                }
            }
            long cacheValidMillis = 0;
            CacheConfig config = CacheManager.getInstance().getConfig();
            if (config != null) {
                cacheValidMillis = config.getCleanIntervalMillis();
            }
            if (campaignEx != null) {
                isSpareOffer = campaignEx.isSpareOffer(cacheValidMillis, callBackSessionTime);
            }
        } catch (Exception e) {
        }
        return isSpareOffer;
    }

    /**
     * @param mode 模式
     */
    public final void setMode(int mode) {
        // Only stored for getMode; it plays no part in the JSON built here.
        this.mode = mode;
    }

    /**
     * campaignEx信号
     *
     * @param campaignEx
     */
    public final void setCampaign(CampaignEx campaignEx) {
        // Takes effect in init only after getClickHandler empties the cache; click and onEvent
        // read the field directly.
        campaign = campaignEx;
    }

    /**
     * 广告列表
     *
     * @param campaignList
     */
    public final void setCampaignList(List<CampaignEx> campaignList) {
        // A null or empty list makes init fall back to the single campaign.
        this.campaignList = campaignList;
    }

    /**
     * 会话id
     *
     * @param sessionId
     */
    public final void setSessionId(String sessionId) {
        // Read only when buildPayload runs, so it reaches the page only on an uncached init.
        this.sessionId = sessionId;
    }

    /**
     * 是否准备就绪
     *
     * @param ready
     */
    public final void setReady(boolean ready) {
        // Goes into the state object of the init payload on the next rebuild.
        this.ready = ready;
    }

    /**
     * 获得模式
     *
     * @return int
     */
    public final int getMode() {
        return mode;
    }

    /**
     * 用户id
     *
     * @param userId
     */
    public final void setUserId(String userId) {
        // Used by buildPayload and by the type-6 fragment of getSignalJson.
        this.userId = userId;
    }

    /**
     * 清空缓存
     */
    public final void getClickHandler() {
        // Setting the cache to an empty string makes the next init rebuild the whole payload with
        // the current fields.
        cachedJson = "";
    }

    public final void setPreload(boolean preload) {
        // Changes the preload marker only in a payload built after this call; a cached payload
        // keeps the old value.
        this.preload = preload;
    }


    @Override
    public final void close() {
        // After the superclass closes, the hosting Activity, if any, is finished; failures are
        // logged.
        super.close();
        try {
            if (activity != null) {
                activity.finish();
            }
        } catch (Throwable e) {
            Logger2.error(StringDecoder.decode("", ""), e.getMessage(), e);
        }
    }
}
