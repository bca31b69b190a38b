/*
 * Keeps one app's SDK identity (app id, key, secret, device id) and its Android context. Setters
 * save non-empty identity values to preferences, and getters read them back when the field is
 * empty. start() resets resultJson and, if privacy and authority checks pass, restores stored
 * phone data. It then starts a thread that runs device init, the subclass's load(callback), config
 * preload and an app-enabled probe, and ends by posting campaign settings to the given handler.
 * cacheTemplateInfo records an image file path per ad source, which loadBitmap later decodes and
 * reports. Without a context, preference lookups and writes are skipped.
 */
package com.mbridge.msdk.foundation.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.controller.authoritycontroller.AuthorityManager;
import com.mbridge.msdk.foundation.controller.authoritycontroller.PrivacyChecker;
import com.mbridge.msdk.foundation.same.report.ImageLoadReporter;
import com.mbridge.msdk.foundation.tools.ConfigManager;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.PhoneUtils;
import com.mbridge.msdk.foundation.tools.PreferenceUtils2;
import com.mbridge.msdk.foundation.tools.StateHolder;
import com.mbridge.msdk.settings.CampaignSettings;
import com.mbridge.msdk.settings.ConfigCache;
import com.mbridge.msdk.settings.ConfigDefaults;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import strings.TextJoiner;

/**
 * Subclasses supply only load(Callback); start(), the identity accessors and the image-path cache
 * are final here.
 */
public abstract class BaseController {

    public static String TAG;

    static {
        TAG = TextJoiner.join("", "");
        TAG = "";
    }

    public static HashMap<String, String> cache = new HashMap<>();

    /**
     * Grows with each cacheTemplateInfo call, so keys from earlier calls stay unless a later call
     * overwrites the same key.
     */
    private JSONObject extraInfo = new JSONObject();

    public Context context;
    private String appId;
    public String appKey;
    private String appSecret;
    private String deviceId;
    private int status;
    private int viewType;

    /**
     * Weak references let the controller outlive an activity without keeping it from being
     * garbage-collected.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<Context> activityContextRef;
    private JSONObject resultJson;
    private boolean loading = false;
    /**
     * Maps ad source to a cached image file path; it is written by cacheTemplateInfo, read by
     * loadBitmap and cleared per key by removeBitmapPath. ConcurrentHashMap rejects null keys and
     * values, so a null ad source fails to insert.
     */
    private ConcurrentHashMap<String, String> bitmapPaths = new ConcurrentHashMap<>();

    private final StateHolder state = new StateHolder();
    private int reportStatus = 0;

    /**
     * Called from the background thread made by start(), after DeviceUtils.init and before
     * ConfigCache.preload. If it throws, the preload is skipped, but the app-enabled probe and the
     * handler message still run.
     */
    public abstract void load(Callback callback);

    public BaseController() {
    }

    public final WeakReference<Activity> getActivity() {
        return activityRef;
    }

    public final void setActivity(WeakReference<Activity> activity) {
        this.activityRef = activity;
    }

    /**
     * Uses the field if it is non-empty, otherwise the stored preference with "" as its default.
     * It returns null only when there is no context, unlike getAppKey, which returns "".
     */
    public final String getAppId() {
        String appId;
        if (!TextUtils.isEmpty(this.appId)) {
            return this.appId;
        } else {
            if (this.context != null) {
                appId = (String) PreferenceUtils2.get(this.context, TextJoiner.join("", ""), "");
                return appId;
            }
        }

        appId = null;
        return appId;
    }

    public final void setReportStatus(int status) {
        reportStatus = status;
    }

    /**
     * The field is set even to null or empty, but only non-empty values are saved. Clearing the
     * field therefore makes getAppId fall back to the last stored id.
     */
    public final void setAppId(String appId) {
        try {
            this.appId = appId;
            if (!TextUtils.isEmpty(appId) && context != null) {
                PreferenceUtils2.put(this.context, TextJoiner.join("", ""), appId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception from the preference read is printed and turns into "", so callers never get
     * null here.
     */
    public final String getAppKey() {
        try {
            if (!TextUtils.isEmpty(this.appKey)) {
                return appKey;
            } else {
                if (this.context != null) {
                    String appKey = (String) PreferenceUtils2.get(this.context, TextJoiner.join("", ""), "");
                    return appKey;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public final void setAppKey(String appKey) {
        try {
            this.appKey = appKey;
            if (!TextUtils.isEmpty(appKey) && context != null) {
                PreferenceUtils2.put(this.context, TextJoiner.join("", ""), appKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only Activity instances are kept. Any other context is ignored and the earlier reference
     * stays in place.
     */
    public final void setActivityContext(Context activityContext) {
        if (activityContext instanceof Activity) {
            this.activityContextRef = new WeakReference<>(activityContext);
        }
    }

    public final void setDeviceId(String deviceId) {
        try {
            this.deviceId = deviceId;
            if (!TextUtils.isEmpty(deviceId) && this.context != null) {
                PreferenceUtils2.put(this.context, TextJoiner.join("", ""), deviceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Unlike the other setters, an empty secret leaves the field unchanged instead of clearing it.
     */
    public final void setAppSecret(String appSecret) {
        try {
            if (!TextUtils.isEmpty(appSecret)) {
                this.appSecret = appSecret;
                if (this.context != null) {
                    PreferenceUtils2.put(this.context, TextJoiner.join("", ""), appSecret);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final Context getContext() {
        return this.context;
    }

    public final StateHolder getState() {
        return this.state;
    }

    /**
     * Null when it was never set or when the activity has been collected.
     */
    public final Context getActivityContext() {
        return activityContextRef == null ? null : activityContextRef.get();
    }

    public final String getPackageName() {
        try {
            if (this.context != null) {
                return this.context.getPackageName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void removeBitmapPath(String adSource) {
        try {
            if (bitmapPaths != null && !TextUtils.isEmpty(adSource) && bitmapPaths.containsKey(adSource)) {
                bitmapPaths.remove(adSource);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * Same fallback order as getAppId: field, then stored preference, then null if there is no
     * context.
     */
    public final String getAppSecret() {
        if (!TextUtils.isEmpty(appSecret)) {
            return appSecret;
        }
        if (context != null) {
            return (String) PreferenceUtils2.get(this.context, TextJoiner.join("", ""), "");
        }
        return null;
    }

    /**
     * Returns null when adsource is empty, when no path is cached for it, or when the config flag
     * (default true) is off. Otherwise it decodes the cached file and reports the outcome before
     * returning the drawable, which may be null.
     */
    public final BitmapDrawable loadBitmap(String adsource, int type) {
        if (!TextUtils.isEmpty(adsource)) {
            ConcurrentHashMap<String, String> bitmapPaths = this.bitmapPaths;
            if (bitmapPaths != null && bitmapPaths.containsKey(adsource)
                    && ConfigManager.getInstance().getBoolean(TextJoiner.join("", ""), true)) {
                String filePath = this.bitmapPaths.get(adsource);
                BitmapDrawable bitmap = DensityUtils.toBitmapDrawable(filePath);
                // File status is 1 for a non-empty path and 2 for an empty one; decode status is 1
                // if a bitmap came back and 2 if not. Example: a path is cached but the file fails
                // to decode, so the report gets file status 1, decode status 2 and the third
                // reason, and the method returns null.
                int fileResult = TextUtils.isEmpty(filePath) ? 2 : 1;
                String reason;
                if (TextUtils.isEmpty(filePath)) {
                    reason = TextJoiner.join("", "");
                } else if (bitmap != null) {
                    reason = "";
                } else {
                    reason = TextJoiner.join("", "");
                }
                ImageLoadReporter.report(adsource, type, fileResult, reason, bitmap == null ? 2 : 1, filePath);
                return bitmap;
            }
        }
        return null;
    }

    public final void setResultJson(JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    public final JSONObject getResultJson() {
        return resultJson;
    }

    public final int getStatus() {
        return status;
    }

    public final int getReportStatus() {
        return reportStatus;
    }

    public final void start(final Callback callback, final Handler handler) {
        if(this.loading) {
            return;
        }
        Object phoneNumber;
        Object simOperator;
        try {
            // Phone data is restored only when both checks pass. The stored operator value is
            // applied only if the stored phone value is a String, and an empty phone string clears
            // the phone state. Failures are logged and start() goes on.
            if (PrivacyChecker.isAllowed() && AuthorityManager.getInstance().isAllowed(
                    TextJoiner.join("", ""))) {
                phoneNumber = PreferenceUtils2.get(context, TextJoiner.join("", ""), "");
                simOperator = PreferenceUtils2.get(context, TextJoiner.join("", ""), 0);
                if (phoneNumber instanceof String) {
                    String phone = (String) phoneNumber;
                    if (!TextUtils.isEmpty(phone)) {
                        PhoneUtils.set(phone);
                    } else {
                        PhoneUtils.clear();
                    }
                    if (simOperator instanceof Integer) {
                        PhoneUtils.set(((Integer) simOperator).intValue());
                    }
                }
            }
        } catch (Exception e1) {
            Logger2.log(TAG, e1.getMessage());
        }

        try {
            // The reset happens on the calling thread before the worker starts, so getResultJson
            // reflects it as soon as start() returns.
            this.resultJson = new JSONObject();
            this.resultJson.put(TextJoiner.join("", ""), 0);
        } catch (JSONException e2) {
            Logger2.log(TAG, e2.getMessage());
        }

        new Thread(new Runnable() {
            public final void run() {
                try {
                    DeviceUtils.init(context);
                    load(callback);
                    ConfigCache.preload(context, appKey);
                } catch (Exception e1) {
                    Logger2.log(TAG, e1.getMessage());
                }

                // Enabled state is 1 when the probed package is enabled, 2 when it is disabled and
                // 0 when it is not installed. Other errors are only logged and leave the state
                // unchanged.
                if (AuthorityManager.getInstance().isAllowed(TextJoiner.join("", ""))) {
                    try {
                        boolean isEnabled = context.getPackageManager()
                                .getApplicationInfo(TextJoiner.join("", ""),
                                        0).enabled;
                        DeviceUtils.setAppEnabledState(isEnabled ? 1 : 2);
                    } catch (PackageManager.NameNotFoundException e2) {
                        DeviceUtils.setAppEnabledState(0);
                    } catch (Throwable e3) {
                        Logger2.log(TAG, e3.getMessage());
                    }
                }

                try {
                    // The lookup uses SdkController's app key, not this instance's appKey. If no
                    // config is cached for it, a freshly built default config is sent instead.
                    CampaignSettings campaignSettings = ConfigCache.getInstance()
                            .getConfig(SdkController.getInstance().getAppKey());
                    if (campaignSettings == null) {
                        ConfigCache.getInstance();
                        campaignSettings = ConfigDefaults.createDefaultConfig();
                    }
                    // The handler gets message 9 with the settings as obj. A null handler makes
                    // sendMessage throw, which is caught and logged, so nothing is posted.
                    Message msg = Message.obtain();
                    msg.obj = campaignSettings;
                    msg.what = 9;
                    handler.sendMessage(msg);
                } catch (Exception e4) {
                    Logger2.log(TAG, e4.getMessage());
                }
            }
        }
        ).start();
    }

    /**
     * Does nothing while the config flag (default true) is off. The first call with no accumulated
     * JSON adopts the passed object itself; later calls copy its keys in. Because keys accumulate,
     * a path from an earlier call is also recorded for later ad sources: if call A carries the
     * path key with P and call B does not, both A and B map to P.
     */
    public final void cacheTemplateInfo(String adSource, JSONObject extraInfo) {
        if (!ConfigManager.getInstance().getBoolean(TextJoiner.join("", ""),
                true)) {
            return;
        }
        try {
            if (this.extraInfo == null) {
                this.extraInfo = extraInfo;
            } else if (extraInfo != null) {
                Iterator it = extraInfo.keys();

                while (it.hasNext()) {
                    String key = (String) it.next();
                    this.extraInfo.put(key, extraInfo.get(key));
                }
            }

            if (this.extraInfo.has(TextJoiner.join("", ""))) {
                if (bitmapPaths == null) {
                    bitmapPaths = new ConcurrentHashMap<>();
                }

                bitmapPaths.put(adSource, this.extraInfo.getString(TextJoiner.join("", "")));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns the live accumulated object, so edits by the caller change what later merges and
     * lookups see.
     */
    public final JSONObject getExtraInfo() {
        return extraInfo;
    }

    /**
     * Passed to load(); onStart and onFailed carry the app id, and onSuccess carries the resulting
     * SDK config.
     */
    public interface Callback {
        void onStart(String appId);

        void onFailed(String appId, String message);

        void onSuccess(com.mbridge.msdk.settings.SdkConfig settings);
    }
}
