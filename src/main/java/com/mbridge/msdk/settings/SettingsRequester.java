/*
 * Fetches SDK-wide settings and per-unit ad settings over HTTP, stores the JSON responses in
 * ConfigCache, and reports each outcome through ErrorReporter. requestSettings sends the key with
 * an MD5 of key plus appKey and picks its URL from the DomainConfig singleton. On failure it
 * advances a spare host index and calls fetchDomains, which either calls requestSettings again or
 * loads a spare host list from local storage or a CDN URL and recurses. The DomainConfig fields
 * loopOnExhaust, protocolType, useTcp and the spare host lists and indexes are shared mutable
 * state, read and written from these asynchronous callbacks. requestAdSettings fetches one unit's
 * settings, gated by ConfigCache's canRequest and checkFrequency checks.
 */
package com.mbridge.msdk.settings;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.same.net.callback.StringCallback;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.foundation.same.net.params.BaseParams;
import com.mbridge.msdk.foundation.same.net.params.JsonRequest;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.same.report.ErrorReporter;
import com.mbridge.msdk.foundation.storage.LocalStore;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.omid.OmidSessionHelper;
import com.mbridge.msdk.cache.ResponseCache;
import com.mbridge.msdk.settings.net.DeviceInfoRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsRequester {
    private static String TAG = codec.StringDecoder.decode("", "");

    // the decoded tag is replaced by an empty one
    static {
        TAG = "";
    }

    /**
     * When advanceHost returns true, this goes straight to requestSettings. Otherwise
     * loopOnExhaust acts as a once-only latch. If it is already set the method returns and does
     * nothing. If not, it sets the flag and fills the spare host lists. Only a failure path clears
     * the flag again.
     */
    private void fetchDomains(final Context context, final String key, final String appKey) {
        if (!DomainConfig.getInstance().advanceHost()) {
            try {
                if (DomainConfig.getInstance().loopOnExhaust) {
                    return;
                }
                DomainConfig.getInstance().loopOnExhaust = true;

                Long localTimestamp = LocalStore.getInstance().getLong(codec.StringDecoder.decode("", ""));

                long now = System.currentTimeMillis();

                // the stored host list is used until a day has passed since it was saved
                if (now < localTimestamp + 86400000L) {
                    String cached = LocalStore.getInstance().getString(codec.StringDecoder.decode("", ""));
                    if (!TextUtils.isEmpty(cached)) {
                        // Lines are split on newline, blank lines are skipped, and trimmed hosts
                        // are added to both spare lists only when spareSettingHosts lacks them.
                        // For example, "a\n a \n\nb" adds a and b once each.
                        for (String domain : cached.split("\n")) {
                            if (!TextUtils.isEmpty(domain.trim())) {
                                if (DomainConfig.getInstance().spareSettingHosts.contains(domain.trim())) {
                                } else {
                                    DomainConfig.getInstance().spareSettingHosts.add(domain.trim());
                                    DomainConfig.getInstance().spareTcpSettingHosts.add(domain.trim());
                                }
                            }
                        }
                        // This recursion re-enters with loopOnExhaust already true. If advanceHost
                        // still returns false, the call returns at once instead of looping; if it
                        // returns true, requestSettings runs.
                        fetchDomains(context, key, appKey);
                        return;
                    }
                }

                RequestParams params = new RequestParams();
                BaseParams baseParams = new BaseParams(context.getApplicationContext());
                // The request is asynchronous. A non-empty body is saved with the current time, so
                // later calls within 86400000 ms (one day) use the stored copy instead of the
                // network. An empty body saves nothing and leaves the flag set.
                baseParams.get(0, DomainConfig.getInstance().cdnSpareSettingUrl, params, new StringCallback() {
                    @Override
                    public final void onLoaded(String response) {
                        Logger2.d(getTag(), codec.StringDecoder.decode("", "") + response);
                        if (!TextUtils.isEmpty(response)) {

                            LocalStore.getInstance().putLong(codec.StringDecoder.decode("", ""), System.currentTimeMillis());
                            LocalStore.getInstance().putString(codec.StringDecoder.decode("", ""), response);

                            for (String host : response.split("\n")) {
                                if (!TextUtils.isEmpty(host.trim())) {
                                    if (DomainConfig.getInstance().spareSettingHosts.contains(host.trim())) {
                                    } else {
                                        DomainConfig.getInstance().spareSettingHosts.add(host.trim());
                                        DomainConfig.getInstance().spareTcpSettingHosts.add(host.trim());
                                    }
                                }
                            }
                            fetchDomains(context, key, appKey);
                        }
                    }

                    @Override
                    public final void onFailed(String msg) {
                        // Clearing the flag lets a later failure try the download again.
                        DomainConfig.getInstance().loopOnExhaust = false;
                        String TAG = getTag();
                        android.support.v4.media.h.j("", "", new StringBuilder(), msg, TAG);

                    }
                });
                // Returns without waiting, because the host list arrives later through the
                // callback above.
                return;
            } catch (Throwable e) {
                // Any throwable in the steps above also clears the latch, so a later call can
                // retry the load.
                DomainConfig.getInstance().loopOnExhaust = false;
                Logger2.e(TAG, e.getMessage());
            }
        } else {
            requestSettings(context, key, appKey);
        }
    }

    /**
     * A null context returns silently, without a request or a report.
     */
    public final void requestSettings(final Context context, final String key, final String appKey) {
        if (context == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put(codec.StringDecoder.decode("", ""), key);
        params.put(codec.StringDecoder.decode("", ""), SameMD5.getMD5(key + appKey));
        try {
            // A null session id from the cached config is sent as an empty string. Any throwable
            // while reading it is logged, and the request goes on without that parameter.
            String sessionId = ConfigCache.getInstance().getConfigOrDefault(key).getSessionId();
            if (TextUtils.isEmpty(sessionId)) {
                sessionId = "";
            }
            params.put(codec.StringDecoder.decode("", ""), sessionId);
        } catch (Throwable e) {
            Logger2.e(TAG, e.getMessage());
        }
        // The protocol type is sent only once the spare host latch has been engaged by
        // fetchDomains.
        if (DomainConfig.getInstance().loopOnExhaust) {
            int protocolType = DomainConfig.getInstance().protocolType;
            params.put(codec.StringDecoder.decode("", ""), protocolType + "");
        }


        JsonRequest callback = new JsonRequest() {
            @Override
            public final void onData(JSONObject data) {
                try {
                    // URL and protocol are read before the response is processed, so the report
                    // names the endpoint that was actually asked.
                    String url = urlOf(SettingsRequester.this);
                    int protocol = DomainConfig.getInstance().protocolType;
                    if (DensityUtils.isValidObject(data)) {
                        int setchange = data.optInt(codec.StringDecoder.decode("", ""), 0);
                        // When the response's change flag equals 1, mergeJson receives the stored
                        // raw copy as its first argument and the new response as its second. A
                        // parse error keeps the unmerged response.
                        if (setchange == 1) {
                            String cached = ConfigCache.getInstance().readRaw(key);
                            if (!TextUtils.isEmpty(cached)) {
                                try {
                                    data = ConfigCache.getInstance().mergeJson(new JSONObject(cached), data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The current time is stored with the config. Depending on useTcp, one of
                        // two DomainConfig values fills the URL field, but only when the response
                        // left it empty.
                        data.put(codec.StringDecoder.decode("", ""), System.currentTimeMillis());

                        if (DomainConfig.getInstance().useTcp) {
                            if (TextUtils.isEmpty(data.optString(codec.StringDecoder.decode("", "")))) {
                                data.put(codec.StringDecoder.decode("", ""), DomainConfig.getInstance().settingUrl);
                            }
                        } else {
                            if (TextUtils.isEmpty(data.optString(codec.StringDecoder.decode("", "")))) {
                                data.put(codec.StringDecoder.decode("", ""), DomainConfig.getInstance().tcpSettingHost);
                            }
                        }

                        // The config is stored before applyOmidUrls runs, and applyOmidUrls reads
                        // it back by key through getConfig.
                        ConfigCache.getInstance().storeConfig(key, data.toString());

                        DomainConfig.getInstance().applyRemoteConfig();

                        // This inner try keeps a failed config prefetch from skipping the later
                        // response-cache and OMID steps.
                        try {
                            if (!TextUtils.isEmpty(data.optString(codec.StringDecoder.decode("", "")))) {
                                com.mbridge.msdk.cache.ConfigCache.getInstance().fetchConfig(context, data.optString(codec.StringDecoder.decode("", "")));
                            }
                        } catch (Exception e) {
                            Logger2.e(TAG, e.getMessage());
                        }

                        if (!TextUtils.isEmpty(data.optString(codec.StringDecoder.decode("", "")))) {
                            String url1 = data.optString(codec.StringDecoder.decode("", ""));
                            ResponseCache.getInstance().fetch(context, url1);
                        }

                        applyOmidUrls(SettingsRequester.this, context, key);

                    } else {
                        // A response that fails the validity check still marks the key as updated,
                        // and it is still reported as success (1) below.
                        ConfigCache.getInstance().markUpdated(key);
                    }
                    reportRequest(SettingsRequester.this, 1, protocol, "", url);
                    reportPending(SettingsRequester.this);
                } catch (Exception e) {
                    Logger2.e(TAG, e.getMessage());
                }
            }

            @Override
            public final void onFailure(String msg) {
                // The URL is read before the index increment below, so the failure report names
                // the host that failed.
                String url = urlOf(SettingsRequester.this);
                int protocol = DomainConfig.getInstance().protocolType;
                reportRequest(SettingsRequester.this, 2, protocol, msg, url);
                // Only the index of the active transport's spare list moves forward. fetchDomains
                // may then call requestSettings again with the next host.
                if (!DomainConfig.getInstance().useTcp) {
                    DomainConfig.getInstance().spareSettingIndex++;
                } else {
                    DomainConfig.getInstance().spareTcpSettingIndex++;
                }
                fetchDomains(context, key, appKey);
                reportPending(SettingsRequester.this);
                String TAG = getTag();
                android.support.v4.media.g_2.o("", "", new StringBuilder(), msg, TAG);
            }
        };
        BaseParams request = new DeviceInfoRequest(context);

        // The default here is settingRetryUrl. It is replaced only when useTcp and loopOnExhaust
        // are set, the TCP index is within range, and the host starts with one of two prefixes; a
        // suffix is then appended. With 3 spare hosts, index 2 picks the third, and index 3 keeps
        // the default.
        String url = DomainConfig.getInstance().settingRetryUrl;

        try {
            if (DomainConfig.getInstance().useTcp && DomainConfig.getInstance().loopOnExhaust
                    && DomainConfig.getInstance().spareTcpSettingIndex < DomainConfig.getInstance().spareTcpSettingHosts.size()) {
                String loopUrl = DomainConfig.getInstance().spareTcpSettingHosts.get(DomainConfig.getInstance().spareTcpSettingIndex);
                if (!TextUtils.isEmpty(loopUrl) && (loopUrl.startsWith(codec.StringDecoder.decode("", "")) || loopUrl.startsWith(codec.StringDecoder.decode("", "")))) {
                    url = loopUrl + codec.StringDecoder.decode("", "");
                }
            }
        } catch (Throwable e) {
            Logger2.e(TAG, e.getMessage());
        }

        request.get(1, url, params, callback);
    }

    /**
     * If either appId or appKey is empty, both are replaced with the SdkController values. When
     * either gate check fails, nothing is sent and nothing is reported.
     */
    public final void requestAdSettings(Context context, String appId, String appKey, String unitId) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            appId = SdkController.getInstance().getAppId();
            appKey = SdkController.getInstance().getAppKey();
        }

        if (ConfigCache.getInstance().canRequest(unitId, appId)
                && ConfigCache.getInstance().checkFrequency(appId, 2, unitId)) {
            RequestParams params = new RequestParams();
            String placeId;
            placeId = android.support.v4.media.j.h("", "", new StringBuilder(), unitId, "", "");

            params.put(codec.StringDecoder.decode("", ""), placeId);
            params.put(codec.StringDecoder.decode("", ""), appId);
            params.put(codec.StringDecoder.decode("", ""), SameMD5.getMD5(appId + appKey));

            try {
                String sessionId = ConfigCache.getInstance().getSettingOrDefault(appId, placeId).getExtraParams();
                if (TextUtils.isEmpty(sessionId)) {
                    sessionId = "";
                }
                params.put(codec.StringDecoder.decode("", ""), sessionId);
            } catch (Throwable e) {
                Logger2.e(TAG, e.getMessage());
            }
            // The copy exists because appId may be reassigned above, and the anonymous class needs
            // an effectively final variable.
            final String finalAppId = appId;
            JsonRequest callback = new JsonRequest() {
                @Override
                public final void onData(JSONObject data) {
                    try {
                        if (DensityUtils.isValidObject(data)) {
                            String sWhich = "";
                            sWhich = data.optString(codec.StringDecoder.decode("", ""), "");
                            String sScWall = "";
                            sScWall = data.optString(codec.StringDecoder.decode("", ""), "");
                            JSONArray adJsos = data.optJSONArray(codec.StringDecoder.decode("", ""));
                            // Only the first array element is used. A missing or empty array saves
                            // nothing, yet success is still reported below.
                            if (adJsos != null && adJsos.length() > 0) {
                                JSONObject adlet = adJsos.optJSONObject(0);
                                int setchange = data.optInt(codec.StringDecoder.decode("", ""), 0);

                                if (setchange == 1) {
                                    ConfigCache.getInstance();
                                    // The cached copy is read straight from LocalStore under
                                    // appId, a separator and unitId.
                                    String storeKey = finalAppId + codec.StringDecoder.decode("", "") + unitId;
                                    String cached = LocalStore.getInstance().getString(storeKey);
                                    if (!TextUtils.isEmpty(cached)) {
                                        try {
                                            adlet = ConfigCache.getInstance().mergeJson(new JSONObject(cached), adlet);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                adlet.put(codec.StringDecoder.decode("", ""), System.currentTimeMillis());
                                adlet.put(codec.StringDecoder.decode("", ""), sWhich);
                                adlet.put(codec.StringDecoder.decode("", ""), sScWall);

                                // The setting is saved under finalAppId and unitId, not under the
                                // placeId sent in the request.
                                ConfigCache.getInstance().saveSetting(finalAppId, unitId, adlet.toString());
                            }
                        } else {
                            ConfigCache.getInstance().markUpdatedFor(finalAppId, unitId);
                        }
                        reportStatus(SettingsRequester.this, 1, "");

                    } catch (Exception e) {
                        Logger2.e(TAG, e.getMessage());
                    }
                }

                @Override
                public final void onFailure(String error) {
                    // Unlike requestSettings, a failure here is only reported: no host rotation
                    // and no retry.
                    reportStatus(SettingsRequester.this, 2, error);
                }
            };
            BaseParams request = new DeviceInfoRequest(context);
            request.get(1, DomainConfig.getInstance().settingRetryUrl, params, callback);
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * A new ErrorReporter is created on each call, and any throwable is logged and swallowed.
     */
    public static void reportPending(SettingsRequester settingsRequester) {
        try {
            new ErrorReporter(SdkController.getInstance().getContext()).sendPendingReports();
        } catch (Throwable e) {
            Logger2.e(TAG, e.getMessage());
        }
    }

    /**
     * The two static OMID URL fields are overwritten only when a config exists for the key. The
     * OmidSessionHelper activation and H5 fetch run in every case.
     */
    public static void applyOmidUrls(final SettingsRequester settingsRequester, final Context context, final String key) {
        ConfigCache configCache = ConfigCache.getInstance();
        if (configCache != null) {
            SdkConfig config = null;
            config = configCache.getConfig(key);
            if (config != null) {
                MBridgeConstans.OMID_JS_SERVICE_URL = config.getCountryCode();
            }

            if (config != null) {
                MBridgeConstans.OMID_JS_H5_URL = config.getRegionCode();
            }
        }

        OmidSessionHelper.activateOmid(context);
        OmidSessionHelper.fetchH5Content(context);
    }

    public static String urlOf(SettingsRequester settingsRequester) {
        return settingsRequester.currentUrl();
    }

    /**
     * Uses the same spare-host selection as requestSettings, but the default URL depends on
     * useTcp. Any throwable leaves the default in place.
     */
    private String currentUrl() {
        String url = DomainConfig.getInstance().useTcp
                ? DomainConfig.getInstance().tcpSettingRetryUrl
                : DomainConfig.getInstance().settingRetryUrl;
        try {
            if (DomainConfig.getInstance().useTcp
                    && DomainConfig.getInstance().loopOnExhaust
                    && DomainConfig.getInstance().spareTcpSettingIndex
                    < DomainConfig.getInstance().spareTcpSettingHosts.size()) {
                String loopUrl = DomainConfig.getInstance().spareTcpSettingHosts
                        .get(DomainConfig.getInstance().spareTcpSettingIndex);
                if (!TextUtils.isEmpty(loopUrl)
                        && (loopUrl.startsWith(codec.StringDecoder.decode("", ""))
                        || loopUrl.startsWith(codec.StringDecoder.decode("", "")))) {
                    url = loopUrl + codec.StringDecoder.decode("", "");
                }
            }
        } catch (Throwable e) {
            Logger2.e(TAG, e.getMessage());
        }
        return url;
    }

    /**
     * Passes 0 as the third report argument, where reportStatus passes 1, so the two request paths
     * report with different values.
     */
    public static void reportRequest(
            SettingsRequester requester, int success, int protocolType, String errorMessage, String url) {
        try {
            new ErrorReporter(SdkController.getInstance().getContext())
                    .report(success, protocolType, 0, errorMessage, url);
        } catch (Throwable e) {
            Logger2.e(TAG, e.getMessage());
        }
    }

    /**
     * The URL comes from the transport flag alone, without the spare host lookup that currentUrl
     * does.
     */
    public static void reportStatus(SettingsRequester requester, int success, String errorMessage) {
        try {
            ErrorReporter reporter = new ErrorReporter(SdkController.getInstance().getContext());
            String url = DomainConfig.getInstance().useTcp
                    ? DomainConfig.getInstance().tcpSettingRetryUrl
                    : DomainConfig.getInstance().settingRetryUrl;
            reporter.report(success, DomainConfig.getInstance().protocolType, 1, errorMessage, url);
        } catch (Throwable e) {
            Logger2.e(TAG, e.getMessage());
        }
    }
}
