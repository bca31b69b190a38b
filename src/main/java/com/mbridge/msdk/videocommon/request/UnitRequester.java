/*
 * Fetches app-level settings and per-unit campaign data and writes the results into CacheManager.
 * Both load methods sign the request with an MD5 of the app id joined to a second string and
 * attach the version of what is already cached. They send through UnitRequest to the settings
 * fallback URL. Their anonymous JsonRequest listeners merge, timestamp and save responses, clear
 * the busy markers in CacheManager and finish by calling reportStatus. When a response is not a
 * valid object, the stored copy is saved again with a fresh timestamp instead of being replaced.
 */
package com.mbridge.msdk.videocommon.request;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.controller.ReportManager;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.foundation.same.net.params.JsonRequest;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.same.report.ErrorReporter;
import com.mbridge.msdk.foundation.same.executor.ExecutorPools;
import com.mbridge.msdk.foundation.storage.LocalStore;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.settings.ConfigCache;
import com.mbridge.msdk.videocommon.settings.CacheConfig;
import com.mbridge.msdk.videocommon.settings.CacheManager;
import com.mbridge.msdk.videocommon.settings.VideoUnitSettings;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UnitRequester {
    /**
     * The static block below runs after this initializer, so TAG ends up as the fully qualified
     * class name.
     */
    private static String TAG = StringDecoder.decode("", "");

    static {
        TAG = UnitRequester.class.getName();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * str is the app id used for storage keys and saveConfig; str2 only feeds the MD5 signature.
     */
    public final void loadUnitSetting(final Context context, final String str, String str2) {
        RequestParams requestParams = new RequestParams();
        requestParams.put(StringDecoder.decode("", ""), str);
        Object append = new StringBuilder().append(str).append(str2);
        requestParams.put(StringDecoder.decode("", ""), SameMD5.getMD5(append.toString()));
        try {
            CacheManager.getInstance();
            CacheConfig config;
            // The stored fallback is keyed by SdkController's app id, not by the str argument, and
            // an empty stored string leaves config null.
            if (CacheManager.cachedConfig == null) {
                // nothing loaded in memory yet: fall back to the locally stored config of this app
                String stored = LocalStore.getInstance().getString(StringDecoder.decode("", "") + SdkController.getInstance().getAppId());
                if (!TextUtils.isEmpty(stored)) {
                    config = CacheConfig.fromJson(stored);
                } else {
                    config = CacheManager.cachedConfig;
                }
            } else {
                config = CacheManager.cachedConfig;
            }
            // With no config anywhere, or an empty id, the parameter is sent as an empty string
            // rather than left out.
            if (config == null) {
                requestParams.put(StringDecoder.decode("", ""), "");
            } else {
                String configId = config.getConfigId();
                requestParams.put(StringDecoder.decode("", ""), TextUtils.isEmpty(configId) ? "" : configId);
            }
        } catch (Throwable th) {
            Logger2.log(TAG, th.getMessage());
        }
        JsonRequest listener = new JsonRequest() {
            @Override
            public final void onData(JSONObject jSONObject) {
                try {
                    if (DensityUtils.isValidObject(jSONObject)) {
                        // The in-progress flag is cleared in the valid branch, the invalid branch
                        // and onFailure alike, unless an exception is thrown before these calls.
                        CacheManager.getInstance().setRequestInProgress(false);
                        // When this field equals 1, the response is merged onto the JSON stored
                        // for this app via ConfigCache.mergeJson. If the stored text is empty or
                        // the merge throws, the response is saved as received.
                        if (jSONObject.optInt(StringDecoder.decode("", ""), 0) == 1) {
                            CacheManager.getInstance();
                            String appId = str;
                            String key = StringDecoder.decode("", "") + appId;
                            String stored = LocalStore.getInstance().getString(key);
                            if (!TextUtils.isEmpty(stored)) {
                                try {
                                    jSONObject = ConfigCache.getInstance().mergeJson(new JSONObject(stored), jSONObject);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        try {
                            jSONObject.put(StringDecoder.decode("", ""), System.currentTimeMillis());
                            CacheManager.getInstance().saveConfig(str, jSONObject.toString());
                        } catch (JSONException e2) {
                            Logger2.log(UnitRequester.getTag(), e2.getMessage());
                        }
                    } else {
                        // An invalid response keeps the old stored config but re-saves it with a
                        // new timestamp; if nothing is stored, nothing is saved.
                        CacheManager instance2 = CacheManager.getInstance();
                        instance2.setRequestInProgress(false);
                        String appId = str;
                        try {
                            String prefix = StringDecoder.decode("", "");
                            String key = prefix + appId;
                            String string = LocalStore.getInstance().getString(key);
                            if (!TextUtils.isEmpty(string)) {
                                JSONObject jSONObject2 = new JSONObject(string);
                                jSONObject2.put(StringDecoder.decode("", ""), System.currentTimeMillis());
                                instance2.saveConfig(appId, jSONObject2.toString());
                            }
                        } catch (Throwable th2) {
                            Logger2.log(StringDecoder.decode("", ""), th2.getMessage());
                        }
                    }
                    // Status 1 is reported even when the response was invalid, since only
                    // onFailure sends status 2. An exception earlier in onData skips the report.
                    UnitRequester.reportStatus(UnitRequester.this, 1, 2, "");
                } catch (Throwable th3) {
                    Logger2.log(UnitRequester.getTag(), th3.getMessage());
                }
            }

            @Override
            public final void onFailure(String str) {
                CacheManager.getInstance().setRequestInProgress(false);
                Logger2.log(UnitRequester.getTag(), str);
                UnitRequester.reportStatus(UnitRequester.this, 2, 2, str);
            }
        };
        new UnitRequest(context).get(1, DomainConfig.getInstance().settingFallbackUrl, requestParams, listener);
    }

    /**
     * str is the app id, str3 the unit id, and str2 only enters the MD5 signature. requestCallback
     * may be null, and every use of it is guarded.
     */
    public final void loadCampaign(final Context context, final String str, String str2, final String str3, final RequestCallback requestCallback) {
        RequestParams requestParams = new RequestParams();
        requestParams.put(StringDecoder.decode("", ""), str);
        Object append = new StringBuilder().append(str).append(str2);
        requestParams.put(StringDecoder.decode("", ""), SameMD5.getMD5(append.toString()));
        requestParams.put(StringDecoder.decode("", ""), StringDecoder.decode("", "") + str3 + StringDecoder.decode("", ""));
        VideoUnitSettings cachedCampaign;
        try {
            // Sends the version name of the campaign already cached for this app and unit, or an
            // empty string when nothing is cached or the name is empty.
            cachedCampaign = CacheManager.getInstance().getCachedCampaign(str, str3);
            if (cachedCampaign == null) {
                requestParams.put(StringDecoder.decode("", ""), "");
            } else {
                String versionName = cachedCampaign.getVersionName();
                requestParams.put(StringDecoder.decode("", ""), TextUtils.isEmpty(versionName) ? "" : versionName);
            }
        } catch (Throwable th) {
            Logger2.log(TAG, th.getMessage());
        }
        JsonRequest listener = new JsonRequest() {
            @Override
            public final void onData(JSONObject jSONObject) {
                try {
                    try {
                        // The unit is removed from CacheManager's in-flight ids first, in its own
                        // try, so a failure there does not stop the response from being handled.
                        CacheManager.getInstance().removeInFlightId(getRequestUnitId());
                    } catch (Exception e) {
                        Logger2.log(UnitRequester.getTag(), e.getMessage());
                    }
                    if (DensityUtils.isValidObject(jSONObject)) {
                        // As with settings, a field equal to 1 merges the response onto the JSON
                        // stored under the app-and-unit key, whose parts are joined with a decoded
                        // separator.
                        if (jSONObject.optInt(StringDecoder.decode("", ""), 0) == 1) {
                            CacheManager.getInstance();
                            String appId = str;
                            String unitId = getRequestUnitId();
                            String key = StringDecoder.decode("", "") + appId + StringDecoder.decode("", "") + unitId;
                            String stored = LocalStore.getInstance().getString(key);
                            if (!TextUtils.isEmpty(stored)) {
                                try {
                                    jSONObject = ConfigCache.getInstance().mergeJson(new JSONObject(stored), jSONObject);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                        // Only a response that CacheManager.hasValidCampaign accepts is stamped
                        // and saved. Any other valid object is dropped and reported to the
                        // callback as a failure.
                        if (CacheManager.hasValidCampaign(jSONObject.toString())) {
                            jSONObject.put(StringDecoder.decode("", ""), System.currentTimeMillis());
                            final JSONObject campaign = jSONObject;
                            final String campaignUnitId = getRequestUnitId();
                            // store the campaign off the calling thread
                            Runnable saveTask = new Runnable() {
                                @Override
                                public void run() {
                                    CacheManager.getInstance().saveCampaign(str, campaignUnitId, campaign.toString());
                                }
                            };
                            ReportManager.getInstance();
                            // Saving runs on the cached thread pool, and campaign.toString() is
                            // evaluated there too. As a result, onSuccess is called before the
                            // save has finished.
                            ExecutorPools.getCachedPool().execute(saveTask);
                            if (requestCallback != null) {
                                requestCallback.onSuccess(StringDecoder.decode("", ""));
                            }
                        } else if (requestCallback != null) {
                            requestCallback.onFailure(StringDecoder.decode("", ""));
                        }
                    } else {
                        // An invalid response re-saves the stored campaign for this app and unit
                        // with a fresh timestamp and then fails the callback.
                        CacheManager instance2 = CacheManager.getInstance();
                        String appId = str;
                        String unitId = getRequestUnitId();
                        try {
                            String key = StringDecoder.decode("", "") + appId + StringDecoder.decode("", "") + unitId;
                            String string = LocalStore.getInstance().getString(key);
                            if (!TextUtils.isEmpty(string)) {
                                JSONObject jSONObject2 = new JSONObject(string);
                                jSONObject2.put(StringDecoder.decode("", ""), System.currentTimeMillis());
                                instance2.saveCampaign(appId, unitId, jSONObject2.toString());
                            }
                        } catch (Throwable th2) {
                            Logger2.log(StringDecoder.decode("", ""), th2.getMessage());
                        }
                        if (requestCallback != null) {
                            requestCallback.onFailure(StringDecoder.decode("", ""));
                        }
                    }
                    // Status 1 is sent here even when the callback received a failure, because
                    // only the network onFailure path sends status 2.
                    UnitRequester.reportStatus(UnitRequester.this, 1, 3, "");
                } catch (Throwable th3) {
                    Logger2.log(UnitRequester.getTag(), th3.getMessage());
                }
            }

            @Override
            public final void onFailure(String str) {
                try {
                    CacheManager.getInstance().removeInFlightId(getRequestUnitId());
                } catch (Exception e) {
                    Logger2.log(UnitRequester.getTag(), e.getMessage());
                }
                // An empty error message is replaced by a fixed decoded message before it is
                // passed on.
                if (TextUtils.isEmpty(str)) {
                    if (requestCallback != null) {
                        requestCallback.onFailure(StringDecoder.decode("", ""));
                    }
                } else if (requestCallback != null) {
                    requestCallback.onFailure(str);
                }
                UnitRequester.reportStatus(UnitRequester.this, 2, 3, str);
            }
        };
        // The listener is tagged with the unit id before the request is sent, because both
        // callbacks read it back through getRequestUnitId for in-flight removal and for storage
        // keys.
        listener.setUnitId(str3);
        new UnitRequest(context).get(1, DomainConfig.getInstance().settingFallbackUrl, requestParams, listener);
    }

    /**
     * The first int is 1 from onData and 2 from onFailure; the second is 2 for settings loads and
     * 3 for campaign loads. The report goes through a new ErrorReporter. It uses the TCP fallback
     * URL when DomainConfig.useTcp is set and the settings fallback URL otherwise. Any Throwable
     * is only logged, so reporting cannot throw into the callback.
     */
    public static void reportStatus(UnitRequester unitRequester, int i, int i2, String str) {
        try {
            ErrorReporter errorReporter = new ErrorReporter(SdkController.getInstance().getContext());
            String str3 = DomainConfig.getInstance().useTcp ? DomainConfig.getInstance().tcpSettingFallbackUrl : DomainConfig.getInstance().settingFallbackUrl;
            errorReporter.report(i, DomainConfig.getInstance().protocolType, i2, str, str3);
        } catch (Throwable th) {
            Logger2.log(TAG, th.getMessage());
        }
    }
}
