package com.anythink.core.common.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATCommonConfig;
import com.anythink.core.api.ATCustomAdapterConfig;
import com.anythink.core.api.ATDebuggerConfig;
import com.anythink.core.api.ATInitConfig;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.ATNetworkConfig;
import com.anythink.core.api.ATPrivacyConfig;
import com.anythink.core.api.ATSDKGlobalSetting;
import com.anythink.core.api.ATSharedPlacementConfig;
import com.anythink.core.api.DeviceInfoCallback;
import com.anythink.core.api.IATAdFilter;
import com.anythink.core.api.IExHandler;
import com.anythink.core.common.AdLoadManager;
import com.anythink.core.common.BroadcastEventManager;
import com.anythink.core.common.ConfigHelper;
import com.anythink.core.common.EventTracker;
import com.anythink.core.common.OfferCache;
import com.anythink.core.common.AdStatus;
import com.anythink.core.common.ExtrasStore;
import com.anythink.core.common.cache.CacheManager;
import com.anythink.core.common.config2.AdCacheItem;
import com.anythink.core.common.config2.DeviceSnapshot;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.gdpr.GdprManager;
import com.anythink.core.common.adrequest.AdRequestLauncher;
import com.anythink.core.common.report2.ReportManager;
import com.anythink.core.common.request.RequestLauncher;
import com.anythink.core.common.res.CacheDirProvider;
import com.anythink.core.common.startup.StartupManager;
import com.anythink.core.common.device.AndroidUtils;
import com.anythink.core.common.device.CacheStore;
import com.anythink.core.common.device.CommonUtils;
import com.anythink.core.common.device.DeviceInfo;
import com.anythink.core.common.device.DigestUtil;
import com.anythink.core.common.device.NetworkLogger;
import com.anythink.core.common.device.AdInfoHelper;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.core.frequency.FrequencyManager;
import com.anythink.core.ad.AdConfig;
import com.anythink.core.ad.ConfigStore;
import com.anythink.core.ad.OfferConfigStore;
import com.anythink.core.ad.PlacementConfig2;

import dalvik.system.DexFile;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkManager {
    public static final int TYPE_INIT = 0;
    public static final int TYPE_RUNTIME = 1;

    private static volatile SdkManager instance;

    private String userName;
    private String userToken;
    private IExHandler exHandler;
    private String sessionId;
    private String sessionKey;
    private boolean initCalled;
    private RequestLauncher deviceInfoProvider;
    private Location location;
    private JSONArray listJson;
    private List<String> resourceList;
    private String debuggerId;
    private ATDebuggerConfig debuggerConfig;
    private boolean debuggerEnabled;
    private ConcurrentHashMap<String, IATAdFilter> adFilters;
    private ATPrivacyConfig privacyConfig;
    private DeviceSnapshot deviceInfo;
    private String resourcePackage;
    private boolean extendedFeatureEnabled;
    public WeakReference<Activity> activityRef;
    private int retryCount;
    private Context appContext;
    private String appId;
    private String appKey;
    private ATNetworkConfig networkConfig;
    private String channel;
    private ConcurrentHashMap<String, ATCustomAdapterConfig> adapterConfigs;
    private String sdkId;
    private BroadcastReceiver receiver;
    private String deviceId;
    private final String statusKey = codec.StringDecoder.decode("", "");
    private final String exHandlerClassName = codec.StringDecoder.decode("", "");
    private boolean exHandlerLoaded = false;
    private final Object jsonLock = new Object();
    private boolean markerFileExists = false;
    private boolean debugForced = false;
    private long firstInstallTime = 0L;
    private long installDays = 0L;
    private boolean hasInitConfigs = false;
    private String personalizedAdStatus = "";
    private int initMode = 1;
    private boolean limitAdTracking = false;
    private boolean customPrivacyEnabled = false;
    private String customData = "";
    private final Object exHandlerLock = new Object();
    public volatile boolean initInProgress = false;
    public boolean initialized = false;
    public long startTime = 0L;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConcurrentHashMap<String, Map<String, Object>> placementExtras = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Object> trackingData = new ConcurrentHashMap<>();
    // Debug mode is switched on when this file exists in the app's files directory
    private final String markerFileName = android.support.v4.media.g_2.i(new StringBuilder(), File.separator, "kqCvrJ6cps1i1ZXW1g==",
            "1268638b4a0cbfe7b734ba64d0525784");
    private boolean personalized = true;
    private ConcurrentHashMap<String, List<String>> placementListCache = new ConcurrentHashMap<>();
    private JSONObject idCache = new JSONObject();
    private long lastActiveTime = System.currentTimeMillis();
    private final Map<String, Boolean> requestedKeys = new ConcurrentHashMap<>(2);

    private SdkManager() {
    }

    private void registerReceivers() {
        try {
            BroadcastReceiver oldReceiver = this.receiver;
            if (oldReceiver != null) {
                appContext.unregisterReceiver(oldReceiver);
                LocalBroadcastSender.getInstance(appContext).unregisterReceiver(this.receiver);
            }
            this.receiver = null;
        } catch (Throwable e) {
        }
        try {
            this.receiver = new AppEventReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(codec.StringDecoder.decode("",
                    ""));
            intentFilter.addAction(codec.StringDecoder.decode("", ""));
            appContext.registerReceiver(this.receiver, intentFilter);
            LocalBroadcastSender.getInstance(appContext).registerReceiver(this.receiver, intentFilter);
        } catch (Throwable e) {
        }
    }

    private void refreshMarkerFile() {
        Context context = this.appContext;
        boolean exists = false;
        if (context != null) {
            try {
                exists = new File(this.appContext.getExternalFilesDir(null), markerFileName).exists();
                if (!exists) {
                    exists = new File(this.appContext.getFilesDir(), markerFileName).exists();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        markerFileExists = exists;
    }

    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    public static Context getAppContextOf(SdkManager sdkManager) {
        return sdkManager.appContext;
    }

    public static String getAppIdOf(SdkManager sdkManager) {
        return sdkManager.appId;
    }

    public static IExHandler getExHandlerOf(SdkManager sdkManager) {
        return sdkManager.exHandler;
    }

    public static ATNetworkConfig getNetworkConfigOf(SdkManager sdkManager) {
        return sdkManager.networkConfig;
    }

    private Map<String, Object> getPlacementExtra(String placementId) {
        if (placementExtras != null && !TextUtils.isEmpty(placementId)) {
            return placementExtras.get(placementId);
        }
        return null;
    }

    private void setAppId(String id) {
        this.appId = id;
        CacheStore.putString(appContext, codec.StringDecoder.decode("", ""),
                codec.StringDecoder.decode("", ""), id);
    }

    private void setAppKey(String key) {
        this.appKey = key;
        CacheStore.putString(appContext, codec.StringDecoder.decode("", ""),
                codec.StringDecoder.decode("", ""), key);
    }

    @Deprecated
    private void setDebuggerId(String debuggerId) {
        this.debuggerId = debuggerId;
    }

    private String generateId(String key) {
        String genId;
        synchronized (jsonLock) {
            String cachedId = idCache.optString(key);
            if (!TextUtils.isEmpty(cachedId)) {
                return cachedId;
            }
            codec.StringDecoder.decode("", "");
            String cjbj = getDeviceId();
            String salt = "";
            if (TextUtils.isEmpty(cjbj)) {
                cjbj = DeviceInfo.getAndroidId(appContext) + DeviceInfo.getOaid();
                salt = "" + new Random().nextInt(10000000);
            }
            long timeMillis = System.currentTimeMillis();
            genId = DigestUtil.digest(cjbj + key + salt + timeMillis);
            try {
                idCache.put(key, genId);
            } catch (Exception e) {
            }
            CacheStore.putString(appContext, codec.StringDecoder.decode("", ""),
                    codec.StringDecoder.decode("", ""), idCache.toString());
            com.anythink.core.common.report2.EventTracker.reportIdCreated(key, codec.StringDecoder.decode("", ""),
                    !TextUtils.isEmpty(getDeviceId()) ? null : salt, String.valueOf(timeMillis));
        }
        return genId;
    }

    private static boolean checkSdkPrefix(String sdkPrefix) {
        String libVersionName = CommonUtils.getDefaultValue();
        boolean result = !TextUtils.isEmpty(sdkPrefix) && sdkPrefix.startsWith(libVersionName);
        if (!result) {
            String.format(codec.StringDecoder.decode("",
                    ""), sdkPrefix, libVersionName);
            codec.StringDecoder.decode("", "");
        } else {
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
        }
        return result;
    }

    public final String getUserToken() {
        if (TextUtils.isEmpty(userToken)) {
            userToken = CacheStore.getString(appContext, codec.StringDecoder.decode("", ""),
                    codec.StringDecoder.decode("", ""), "");
        }
        return userToken;
    }

    public final RequestLauncher getDeviceInfoProvider() {
        if (deviceInfoProvider == null) {
            deviceInfoProvider = new AdRequestLauncher();
        }
        return deviceInfoProvider;
    }

    public final Context getActivityOrContext() {
        return (activityRef != null && activityRef.get() != null) ? activityRef.get() : appContext;
    }

    public final Activity getActivity() {
        return (activityRef == null || activityRef.get() == null)
                ? null
                : activityRef.get();
    }

    public final DeviceSnapshot getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = new DeviceSnapshot();
        }
        try {
            deviceInfo.setPermitted(DeviceInfo.hasPermission(getInstance().appContext));
            deviceInfo.setKnownSdk(DeviceInfo.hasKnownSdk());
            deviceInfo.setReflectedValue(DeviceInfo.getReflectedValue());
            deviceInfo.setMcc(DeviceInfo.getMcc(DeviceInfo.getCustomValue()));
        } catch (Throwable e) {
        }
        return deviceInfo;
    }

    public final Context getAppContext() {
        return appContext;
    }

    public final long getFirstInstallTime() {
        return firstInstallTime;
    }

    public final long getInstallDays() {
        return installDays;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final List<String> getResourceList() {
        return resourceList;
    }

    public final JSONArray getListJson() {
        return listJson;
    }

    public final Map<String, Object> getTrackingData() {
        return trackingData;
    }

    public final String getSessionId() {
        Object val = trackingData.get(codec.StringDecoder.decode("", ""));
        if (val != null) {
            return val + "";
        }
        return "";
    }

    public final String getSessionKey() {
        Object val = trackingData.get(codec.StringDecoder.decode("", ""));
        if (val != null) {
            return val + "";
        }
        return "";
    }

    public final String getAppId() {
        if (TextUtils.isEmpty(appId)) {
            appId = CacheStore.getString(appContext, codec.StringDecoder.decode("", ""),
                    codec.StringDecoder.decode("", ""), "");
        }
        return appId;
    }

    public final String getAppKey() {
        if (TextUtils.isEmpty(appKey)) {
            appKey = CacheStore.getString(appContext, codec.StringDecoder.decode("", ""),
                    codec.StringDecoder.decode("", ""), "");
        }
        return appKey;
    }

    public final String getSdkId() {
        try {
            if (TextUtils.isEmpty(sdkId)) {
                checkSessionExpire(appContext, getAppId(), TYPE_INIT);
            }
        } catch (Exception e) {
        }
        return sdkId;
    }

    public final Location getLocation() {
        return location;
    }

    public final String getPersonalizedAdStatus() {
        return personalizedAdStatus;
    }

    public final void logDebugInfo() {
        try {
            DeviceInfo.loadIds(appContext);
            DeviceInfo.loadExtraIds(appContext);
        } catch (Exception e) {
        }
        if (isDebugMode()) {
            String androidId = DeviceInfo.getAndroidId(appContext);
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
            CommonUtils.getDefaultValue();
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
            DeviceInfo.getOaid();
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
            CommonUtils.getDefaultValue();
            codec.StringDecoder.decode("", "");
            if (!TextUtils.isEmpty(androidId)) {
                android.support.v4.media.a_2.o("kqCvrJ6cps0=", "1268638b4a0cbfe7b734ba64d0525784",
                        "iqGrWJmUpoKp1JWDhKe5iqaCYafH1XqZxqWcmZqpe6OfmJ+fXpan0KjGqNeOhoc=",
                        "1268638b4a0cbfe7b734ba64d0525784",
                        "U16kna1TebZ4xpLYyc3KqaWmoZrLyGR22ZmhlpqpYKiZl1aGm6ev0abMdszU066bgrCiqYLYl6LYUKmhVaudp6VbZJqrnKTGXIpZnoSG2aaCpqOZ0IGqnMlQmZeXrJ+blqRWpaWXnZA=",
                        "1268638b4a0cbfe7b734ba64d0525784");
            }
        }
    }

    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
            return true;
        } catch (Throwable ex) {
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
            return false;
        }
    }

    public final IExHandler getExHandler() {
        if (exHandlerLoaded) {
            return exHandler;
        }
        IExHandler handler;
        synchronized (exHandlerLock) {
            if (exHandlerLoaded) {
                return exHandler;
            }
            try {
                Constructor<? extends IExHandler> constructor = Class.forName(exHandlerClassName).asSubclass(IExHandler.class)
                        .getDeclaredConstructor();
                constructor.setAccessible(true);
                exHandler = constructor.newInstance();
            } catch (Exception e) {
            }
            exHandlerLoaded = true;
            handler = exHandler;
        }
        return handler;
    }

    public final String getChannel() {
        return channel;
    }

    public final int getInitMode() {
        return initMode;
    }

    public final String[] getRequestedKeys() {
        String[] returnValue;
        synchronized (requestedKeys) {
            Set<String> set = requestedKeys.keySet();
            int len = set.size();
            if (len <= 0) {
                return null;
            }
            returnValue = new String[len];
            set.toArray(returnValue);
        }
        return returnValue;
    }

    public final void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
        trackingData.put(codec.StringDecoder.decode("", ""), this.sessionKey);
    }

    public final String getOrGenerateId(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String id;
        synchronized (jsonLock) {
            id = idCache.optString(key);
        }
        if (TextUtils.isEmpty(id)) {
            id = generateId(key);
        } else {
            codec.StringDecoder.decode("", "");
        }
        return id;
    }

    public final void markDebugger(String deviceKey) {
        if (TextUtils.isEmpty(debuggerId)) {
            return;
        }
        if (TextUtils.equals(deviceKey, debuggerId)) {
            debuggerEnabled = true;
        }
        if (debuggerEnabled && isDebugMode()) {
            codec.StringDecoder.decode("", "");
        }
    }

    public final void setUserName(String userName) {
        this.userName = userName;
        CacheStore.putString(appContext, codec.StringDecoder.decode("", ""),
                codec.StringDecoder.decode("", ""), userName);
    }

    public final void setUserToken(String userToken) {
        this.userToken = userToken;
        CacheStore.putString(appContext, codec.StringDecoder.decode("", ""),
                codec.StringDecoder.decode("", ""), userToken);
    }

    public final void setDeviceId(String deviceId) {
        CacheStore.putString(appContext, codec.StringDecoder.decode("", ""),
                codec.StringDecoder.decode("", ""), deviceId);
        this.deviceId = deviceId;
    }

    public final void setCustomData(String customData) {
        this.customData = customData;
    }

    public final void setPersonalizedTag(String tag) {
        if (isDebugMode()) {
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "").concat(String.valueOf(tag));
        }
        resourcePackage = tag;
    }

    public final ATDebuggerConfig getDebuggerConfig() {
        return debuggerConfig;
    }

    public final boolean isKeyRequested(String requestKey) {
        boolean flag;
        synchronized (requestedKeys) {
            flag = requestedKeys.containsKey(requestKey);
        }
        return flag;
    }

    public final Map<String, Object> getTrackingInfo(String placementId) {
        Map<String, Object> list = new HashMap<>();
        Map<String, Object> placementMap = placementExtras.get(placementId);
        ConcurrentHashMap<String, Object> data = this.trackingData;
        if (data != null) {
            list.putAll(data);
        }
        if (placementMap != null) {
            list.putAll(placementMap);
        }
        list.remove(codec.StringDecoder.decode("", ""));
        list.remove(codec.StringDecoder.decode("", ""));
        Object sessionId = this.trackingData.get(codec.StringDecoder.decode("", ""));
        Object sessionKey = this.trackingData.get(codec.StringDecoder.decode("", ""));
        if (sessionId != null) {
            list.put(codec.StringDecoder.decode("", ""), sessionId);
        }
        if (sessionKey != null) {
            list.put(codec.StringDecoder.decode("", ""), sessionKey);
        }
        return list;
    }

    public final List<String> getPlacementList(String placementId) {
        return placementListCache.get(placementId);
    }

    public final List<String> getPlacementCacheList(String placementId) {
        return placementListCache.get(android.support.v4.media.f_2.j(placementId)
                .append(codec.StringDecoder.decode("", "")).toString());
    }

    public final List<String> getPlacementAdList(String placementId) {
        return placementListCache.get(android.support.v4.media.f_2.j(placementId)
                .append(codec.StringDecoder.decode("", "")).toString());
    }

    public final List<String> getPlacementSubList(String placementId) {
        return placementListCache.get(android.support.v4.media.f_2.j(placementId)
                .append(codec.StringDecoder.decode("", "")).toString());
    }

    public final IATAdFilter getAdFilter(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return null;
        }
        ConcurrentHashMap<String, IATAdFilter> filters = adFilters;
        if (filters == null) {
            return null;
        }
        return filters.get(placementId);
    }

    public final void initSdkIfReady() {
        if (!initialized) {
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
            return;
        }
        init(appContext);
    }

    public final boolean isDebuggerEnabled() {
        return debuggerEnabled;
    }

    public final boolean hasDebuggerConfig() {
        return debuggerEnabled && debuggerConfig != null;
    }

    private static void checkTimestamp(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
            return;
        }
        try {
            if (Long.parseLong(timestamp) == 0L) {
                codec.StringDecoder.decode("", "");
                codec.StringDecoder.decode("", "");
            }
        } catch (Exception e) {
            android.support.v4.media.a_2.o("kqCvrJ6cps0=", "1268638b4a0cbfe7b734ba64d0525784", "cpaJp6ulm8d9xVCK",
                    "1268638b4a0cbfe7b734ba64d0525784", "WFKfq1ahp9ZUxJ/Q0tLOmNCr", "1268638b4a0cbfe7b734ba64d0525784");
        }
    }

    private boolean isDebuggerDevice(Context context) {
        String androidId = DeviceInfo.getAndroidId(context);
        if (!TextUtils.isEmpty(androidId) && androidId.equals(debuggerId)) {
            return true;
        }
        String oaid = DeviceInfo.getOaid();
        if (!TextUtils.isEmpty(oaid) && oaid.equals(debuggerId)) {
            return true;
        }
        IExHandler handler = getInstance().getExHandler();
        return handler != null && handler.checkDebuggerDevice(context, debuggerId);
    }

    public final void checkMediationStatus(final Context context) {
        if (!isDebugMode()) {
            return;
        }
        TaskScheduler.getInstance().postWithCondition(new Runnable() {
            @Override
            public final void run() {
                Iterator<String> iterator;
                try {
                    List<String> classNameList = new ArrayList<>();
                    String pkName = codec.StringDecoder.decode("", "");
                    DexFile dexFile = new DexFile(context.getPackageCodePath());
                    Enumeration<String> entries = dexFile.entries();
                    while (entries.hasMoreElements()) {
                        String entry = entries.nextElement();
                        if (entry.contains(pkName)
                                && entry.contains(codec.StringDecoder.decode("", ""))
                                && !entry.contains(codec.StringDecoder.decode("", ""))) {
                            classNameList.add(entry);
                        }
                    }
                    codec.StringDecoder.decode("", "");
                    codec.StringDecoder.decode("",
                            "");
                    dexFile.close();
                    if (classNameList.size() != 0) {
                        codec.StringDecoder.decode("", "");
                        codec.StringDecoder.decode("",
                                "");
                    }
                    iterator = classNameList.iterator();
                } catch (Exception e) {
                    return;
                }
                try {
                    while (iterator.hasNext()) {
                        String className = iterator.next();
                        try {
                            Method method = Class.forName(className)
                                    .getDeclaredMethod(codec.StringDecoder.decode("",
                                            ""));
                            Object obj = null;
                            try {
                                obj = method.invoke(null);
                            } catch (Throwable error) {
                                codec.StringDecoder.decode("", "");
                                codec.StringDecoder.decode("",
                                        "");
                                codec.StringDecoder.decode("",
                                        "");
                                codec.StringDecoder.decode("", "");
                                codec.StringDecoder.decode("",
                                        "");
                            }
                            if (obj != null && obj instanceof ATInitMediation) {
                                ATInitMediation mediation = (ATInitMediation) obj;
                                String networkName = mediation.getNetworkName();
                                if (TextUtils.isEmpty(networkName)) {
                                    continue;
                                }
                                boolean isVersionEmpty = TextUtils.isEmpty(mediation.getNetworkVersion());
                                if (!isVersionEmpty) {
                                    codec.StringDecoder.decode("", "");
                                    codec.StringDecoder.decode("", "");
                                    codec.StringDecoder.decode("", "");
                                    codec.StringDecoder.decode("", "");
                                } else {
                                    codec.StringDecoder.decode("", "");
                                    codec.StringDecoder.decode("", "")
                                            .concat(String.valueOf(networkName));
                                }
                                boolean result1 = isClassAvailable(mediation.getNetworkSDKClass());
                                boolean result2 = checkAllStatus(mediation.getPluginClassStatus());
                                boolean result3 = checkActivities(context, mediation.getActivityStatus());
                                boolean result4 = checkServices(context, mediation.getServiceStatus());
                                boolean result5 = checkProviders(context, mediation.getProviderStatus());
                                boolean result6 = checkMetaData(context, mediation.getMetaValutStatus());
                                boolean result7 = checkPermissions(context, mediation.getPermissionStatus());
                                boolean result8 = SdkManager.this.checkResources(context, mediation.getResourceStatus(), false);
                                boolean result9;
                                try {
                                    if (mediation.needCheckAdapterVersion()) {
                                        result9 = checkSdkVersion(mediation.getAdapterVersion());
                                    } else {
                                        result9 = true;
                                    }
                                } catch (Throwable error) {
                                    result9 = true;
                                }
                                boolean isValid = result1 && result2 && result3 && result4 && result5 && result6
                                        && result7 && result8 && result9;
                                if (isValid) {
                                    codec.StringDecoder.decode("", "");
                                    codec.StringDecoder.decode("", "");
                                } else {
                                    codec.StringDecoder.decode("", "");
                                    codec.StringDecoder.decode("", "");
                                }
                                codec.StringDecoder.decode("", "");
                                codec.StringDecoder.decode("",
                                        "");
                            }
                        } catch (Throwable e1) {
                        }
                    }
                    codec.StringDecoder.decode("", "");
                    codec.StringDecoder.decode("",
                            "");
                } catch (Exception e) {
                }
            }
        }, 2, true);
    }

    public final String getUserName() {
        if (TextUtils.isEmpty(userName)) {
            userName = CacheStore.getString(appContext, codec.StringDecoder.decode("", ""),
                    codec.StringDecoder.decode("", ""), "");
        }
        return userName;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    private static void initStartup(Context context) {
        StartupManager.getInstance().init(context);
    }

    public final synchronized void putAdapterConfig(String placementId, ATCustomAdapterConfig config) {
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        if (adapterConfigs == null) {
            adapterConfigs = new ConcurrentHashMap<>();
        }
        if (config == null) {
            adapterConfigs.remove(placementId);
            return;
        }
        adapterConfigs.put(placementId, config);
    }

    public static boolean checkProviders(Context context, List<String> plugins) {
        if (plugins == null) {
            return true;
        }
        StringBuilder errorBuilder = new StringBuilder();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo pi = null;
        boolean isValid;
        try {
            pi = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            isValid = true;
        } catch (Throwable error) {
            errorBuilder.append(codec.StringDecoder.decode("", ""));
            errorBuilder.append(error.getMessage());
            isValid = false;
        }
        if (pi == null) {
            return false;
        }
        ProviderInfo[] providers = pi.providers;
        for (String plug : plugins) {
            int length = providers == null ? 0 : providers.length;
            boolean loopMatch = false;
            for (int i = 0; i < length; i++) {
                if (TextUtils.equals(providers[i].name, plug)) {
                    loopMatch = true;
                    break;
                }
            }
            if (!loopMatch) {
                errorBuilder.append(codec.StringDecoder.decode("", ""));
                errorBuilder.append(plug);
                isValid = false;
            }
        }
        if (errorBuilder.length() > 2) {
            errorBuilder.delete(0, 2);
        }
        if (isValid) {
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
        } else {
            android.support.v4.media.a_2.o("kqCvrJ6cps0=", "1268638b4a0cbfe7b734ba64d0525784",
                    "gaSlrp+XndSngWqDr8/YqsulmlQ=", "1268638b4a0cbfe7b734ba64d0525784",
                    "UZabm6KUqsdUyp6Do9TJqdGgl4HDz5+ayaOp", "1268638b4a0cbfe7b734ba64d0525784");
        }
        return isValid;
    }

    private void restoreLastSdkInfo(Context context) {
        long sdkFirstPageTime = this.startTime;
        try {
            String cacheSdkInfo = CacheStore.getString(getInstance().appContext,
                    codec.StringDecoder.decode("", ""),
                    getInstance().getAppId() + codec.StringDecoder.decode("", ""), "");
            if (!TextUtils.isEmpty(cacheSdkInfo)) {
                JSONObject jsonObject = new JSONObject(cacheSdkInfo);
                long sdkStartTime = jsonObject.optLong(codec.StringDecoder.decode("", ""));
                long sdkEndTime = jsonObject.optLong(codec.StringDecoder.decode("", ""));
                String bMode = jsonObject.optString(codec.StringDecoder.decode("", ""));
                int isH = jsonObject.optInt(codec.StringDecoder.decode("", ""));
                if (sdkFirstPageTime != 0L) {
                    com.anythink.core.common.report2.EventTracker.reportDurationEvent(isH == 1 ? 4 : 2, sdkStartTime, sdkEndTime, bMode);
                    codec.StringDecoder.decode("",
                            "");
                    long duration = (sdkEndTime - sdkStartTime) / 1000L;
                } else {
                    codec.StringDecoder.decode("",
                            "");
                    long duration = (sdkEndTime - sdkStartTime) / 1000L;
                    sdkFirstPageTime = sdkStartTime;
                }
                CacheStore.putString(getInstance().appContext,
                        codec.StringDecoder.decode("", ""),
                        getInstance().getAppId() + codec.StringDecoder.decode("", ""), "");
            }
        } catch (Exception e) {
            CacheStore.putString(getInstance().appContext, codec.StringDecoder.decode("", ""),
                    getInstance().getAppId() + codec.StringDecoder.decode("", ""), "");
        }
        if (sdkFirstPageTime == 0L) {
            sdkFirstPageTime = CacheStore.getLong(context,
                    codec.StringDecoder.decode("", ""),
                    codec.StringDecoder.decode("", ""), Long.valueOf(0L));
        }
        long trackerStartTime = sdkFirstPageTime == 0L ? System.currentTimeMillis() : sdkFirstPageTime;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityStartTracker(trackerStartTime));
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        trackingData.put(codec.StringDecoder.decode("", ""), this.sessionId);
    }

    private static boolean isAppForeground(Context context) {
        if (ATSDKGlobalSetting.isDenyApi_getRunningAppProcesses()) {
            return false;
        }
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(codec.StringDecoder.decode("",
                    ""));
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
        return false;
    }

    private void setLimitAdTracking(boolean isLimit) {
        limitAdTracking = isLimit;
    }

    public static boolean checkSdkVersion(String sdkVersion) {
        String libVersionName = CommonUtils.getDefaultValue();
        boolean result = !TextUtils.isEmpty(sdkVersion) && sdkVersion.startsWith(libVersionName);
        if (!result) {
            String.format(codec.StringDecoder.decode("",
                    ""), sdkVersion, libVersionName);
            codec.StringDecoder.decode("", "");
        } else {
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
        }
        return result;
    }

    private void verifyMediationResources(Context context) {
        try {
            Method method = Class.forName(codec.StringDecoder.decode("",
                    ""))
                    .getDeclaredMethod(codec.StringDecoder.decode("", ""));
            Object obj = null;
            try {
                obj = method.invoke(null);
            } catch (Throwable error) {
                codec.StringDecoder.decode("", "");
                codec.StringDecoder.decode("", "");
                codec.StringDecoder.decode("", "");
            }
            if (obj != null && obj instanceof ATInitMediation
                    && !checkResources(context, ((ATInitMediation) obj).getResourceStatus(), true)
                    && ATCommonConfig.isShowInitErrorTips) {
                postDelayed(new ErrorTipTask(this), 500L);
            }
        } catch (Throwable ignored) {
        }
    }

    public final ATCustomAdapterConfig getAdapterConfig(String placementId) {
        if (adapterConfigs != null && !TextUtils.isEmpty(placementId)) {
            return adapterConfigs.get(placementId);
        }
        return null;
    }

    public final void setInitMode(int mode) {
        if (mode == 2) {
            initMode = 2;
            return;
        }
        initMode = 1;
    }

    public final synchronized void init(final Context context) {
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext();
        if (!TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(this.appKey)) {
            if (initCalled) {
                return;
            }
            initCalled = true;
            try {
                final Context appCtx = context.getApplicationContext();
                limitAdTracking = AndroidUtils.isLimitAdTracking();
                registerReceivers();
                postIoTask(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            ReportManager.getInstance(appCtx).init();
                            SdkManager sdkManager = SdkManager.this;
                            sdkManager.checkSessionExpire(appCtx, getAppIdOf(sdkManager), TYPE_INIT);
                            initNetworkConfigs(SdkManager.this, context);
                            AppStateStore.getInstance(appCtx).init();
                            CacheManager.getInstance().trimCache();
                            if (!SdkManager.this.hasExHandler()) {
                                GdprManager.getInstance().loadConsent(context);
                            }
                            CacheDirProvider.getInstance(SdkManager.this.getAppContext()).init();
                            CacheDirProvider.getInstance(SdkManager.this.getAppContext());
                            CacheDirProvider.cleanUp();
                        } catch (Exception e) {
                        }
                    }
                });
                postIoTask(new Runnable() {
                    @Override
                    public final void run() {
                        SdkManager.this.logDebugInfo();
                    }
                });
                postIoTask(new Runnable() {
                    @Override
                    public final void run() {
                        BroadcastEventManager.getInstance().init(getAppContextOf(SdkManager.this));
                    }
                });
                boolean isAppForeground = isAppForeground(appContext);
                ((Application) appContext).registerActivityLifecycleCallbacks(new AppForegroundMonitor(isAppForeground));
                postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        DeviceInfo.refreshIds(appCtx);
                    }
                }, 5000L);
                postIoTask(new Runnable() {
                    @Override
                    public final void run() {
                        SdkManager.this.getExHandler();
                        if (getExHandlerOf(SdkManager.this) != null) {
                            getExHandlerOf(SdkManager.this).initDeviceInfo(context);
                            getExHandlerOf(SdkManager.this).cleanExpiredInfo();
                        }
                        OfferConfigStore.getInstance(appCtx).loadCache();
                        ConfigHelper.init(context);
                        OfferCache.getInstance().restore(context);
                        String advertisingId = DeviceInfo.getAdvertisingId(getAppContextOf(SdkManager.this));
                        if (!TextUtils.isEmpty(advertisingId)) {
                            SdkManager.this.markDebugger(advertisingId);
                        }
                    }
                });
                postIoTask(new Runnable() {
                    @Override
                    public final void run() {
                        SdkManager sdkManager = SdkManager.this;
                        initInitConfigs(sdkManager, getAppContextOf(sdkManager), getNetworkConfigOf(SdkManager.this));
                    }
                });
                String appId = this.appId;
                String appKey = this.appKey;
                saveAdData(context.getApplicationContext(), appId, appKey);
                postIoTask(new PlacementLoadTask(this, context, appId));
            } catch (Exception e) {
                codec.StringDecoder.decode("", "");
                e.getMessage();
            }
            getInstance();
            postIoTask(new Runnable() {
                @Override
                public final void run() {
                    EventTracker.getInstance().flushPending();
                }
            });
        }
    }

    public final String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = CacheStore.getString(appContext, codec.StringDecoder.decode("", ""),
                    codec.StringDecoder.decode("", ""), "");
        }
        return deviceId;
    }

    public final void addRequestedKeys(String... requestKeys) {
        synchronized (requestedKeys) {
            if (requestKeys != null) {
                for (String requestKey : requestKeys) {
                    requestedKeys.put(requestKey, Boolean.TRUE);
                }
            } else {
                requestedKeys.clear();
            }
        }
    }

    public static boolean checkPermissions(Context context, List<String> permissions) {
        if (permissions == null) {
            return true;
        }
        int pCnt = permissions.size();
        if (pCnt == 0) {
            return true;
        }
        StringBuilder errorBuilder = new StringBuilder();
        boolean isValid;
        try {
            String[] permissionArrays = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (permissionArrays != null) {
                isValid = true;
                for (int p = 0; p < pCnt; p++) {
                    String permissionStr = permissions.get(p);
                    int length = permissionArrays.length;
                    boolean permissionMatch = false;
                    for (int x = 0; x < length; x++) {
                        if (TextUtils.equals(permissionStr, permissionArrays[x])) {
                            permissionMatch = true;
                            break;
                        }
                    }
                    if (!permissionMatch) {
                        if (errorBuilder.length() == 0) {
                            errorBuilder.append(permissionStr);
                        } else {
                            errorBuilder.append(codec.StringDecoder.decode("", ""));
                            errorBuilder.append(permissionStr);
                        }
                        isValid = false;
                    }
                }
            } else {
                for (int i = 0; i < pCnt; i++) {
                    String permissionStr = permissions.get(i);
                    if (i == 0) {
                        errorBuilder.append(permissionStr);
                    } else {
                        errorBuilder.append(codec.StringDecoder.decode("", ""));
                        errorBuilder.append(permissionStr);
                    }
                }
                isValid = false;
            }
        } catch (Throwable error) {
            error.printStackTrace();
            isValid = false;
        }
        if (isValid) {
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
        } else {
            android.support.v4.media.a_2.o("kqCvrJ6cps0=", "1268638b4a0cbfe7b734ba64d0525784",
                    "gZeopZ+mq8ujz2qDr8/YqsulmlQ=", "1268638b4a0cbfe7b734ba64d0525784",
                    "UZabm6KUqsdUyp6Do9TJqdGgl4HDz5+ayaOp", "1268638b4a0cbfe7b734ba64d0525784");
        }
        return isValid;
    }

    public final void setAppContext(Context context) {
        if (context == null) {
            codec.StringDecoder.decode("", "");
            return;
        }
        appContext = context;
    }

    public static boolean checkMetaData(Context context, List<String> metas) {
        boolean isValid = true;
        if (metas != null && metas.size() != 0) {
            StringBuilder errorBuilder = new StringBuilder();
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                int pCnt = metas.size();
                for (int i = 0; i < pCnt; i++) {
                    String key = metas.get(i);
                    if (TextUtils.isEmpty(applicationInfo.metaData.getString(key))) {
                        errorBuilder.append(codec.StringDecoder.decode("", ""));
                        errorBuilder.append(key);
                        errorBuilder.append(codec.StringDecoder.decode("", ""));
                        isValid = false;
                    }
                }
                if (errorBuilder.length() > 2) {
                    errorBuilder.delete(0, 2);
                }
            } catch (Throwable error) {
                error.printStackTrace();
                isValid = false;
            }
            if (isValid) {
                codec.StringDecoder.decode("", "");
                codec.StringDecoder.decode("", "");
            } else {
                android.support.v4.media.a_2.o("kqCvrJ6cps0=", "1268638b4a0cbfe7b734ba64d0525784",
                        "npeqmWOXmdaVm1Cwy9nYoNCeUw==", "1268638b4a0cbfe7b734ba64d0525784",
                        "UZabm6KUqsdUyp6Do9TJqdGgl4HDz5+ayaOp", "1268638b4a0cbfe7b734ba64d0525784");
            }
            return isValid;
        }
        return true;
    }

    public static void postBackgroundTask(Runnable runnable) {
        TaskScheduler.getInstance().postWithCondition(runnable, 2, true);
    }

    public final void setTrackingData(Map<String, Object> map) {
        String keyValue = "";
        if (map != null && map.containsKey(codec.StringDecoder.decode("", ""))) {
            Object val = map.get(codec.StringDecoder.decode("", ""));
            String idValue;
            if (val != null) {
                idValue = val.toString();
            } else {
                idValue = "";
            }
            sessionId = idValue;
            if (!CommonUtils.isValidKey(idValue)) {
                sessionId = null;
                map.remove(codec.StringDecoder.decode("", ""));
            }
        }
        if (map != null && map.containsKey(codec.StringDecoder.decode("", ""))) {
            Object val = map.get(codec.StringDecoder.decode("", ""));
            if (val != null) {
                keyValue = val.toString();
            }
            sessionKey = keyValue;
            if (!CommonUtils.isValidIdentifier(keyValue)) {
                sessionKey = null;
                map.remove(codec.StringDecoder.decode("", ""));
            }
        }
        trackingData.clear();
        if (map != null) {
            trackingData.putAll(map);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            trackingData.put(codec.StringDecoder.decode("", ""), sessionId);
        }
        if (!TextUtils.isEmpty(sessionKey)) {
            trackingData.put(codec.StringDecoder.decode("", ""), sessionKey);
        }
    }

    public final void setPersonalized(boolean personalizedAd) {
        this.personalized = personalizedAd;
    }

    public final void setPlacementAdList(String placementId, List<String> placementList) {
        if (isDebugMode()) {
            codec.StringDecoder.decode("", "");
            String.format(codec.StringDecoder.decode("",
                    ""), placementId, placementList);
        }
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        placementListCache.remove(android.support.v4.media.f_2.j(placementId)
                .append(codec.StringDecoder.decode("", "")).toString());
        ArrayList<String> tmpList = new ArrayList<>();
        if (placementList != null) {
            for (String item : placementList) {
                if (!TextUtils.isEmpty(item)) {
                    tmpList.add(item);
                }
            }
        }
        if (tmpList.size() == 0) {
            placementListCache.remove(android.support.v4.media.f_2.j(placementId)
                    .append(codec.StringDecoder.decode("", "")).toString());
            return;
        }
        placementListCache.put(android.support.v4.media.f_2.j(placementId)
                .append(codec.StringDecoder.decode("", "")).toString(), tmpList);
    }

    public final void setExtendedFeatureEnabled(boolean enabled) {
        this.extendedFeatureEnabled = enabled;
    }

    public final void setPlacementExtra(String placementId, Map<String, Object> extra) {
        if (extra != null) {
            placementExtras.put(placementId, extra);
        }
    }

    public final void setResourceList(List<String> resourceList) {
        try {
            this.resourceList = resourceList;
            if (resourceList != null && !resourceList.isEmpty()) {
                this.listJson = new JSONArray(resourceList);
                return;
            }
            this.listJson = null;
        } catch (Exception e) {
        }
    }

    public final void removeCallbacks(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    public final void setPlacementSubList(String placementId, List<String> placementList) {
        if (isDebugMode()) {
            codec.StringDecoder.decode("", "");
            String.format(codec.StringDecoder.decode("",
                    ""), placementId, placementList);
        }
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        placementListCache.remove(android.support.v4.media.f_2.j(placementId)
                .append(codec.StringDecoder.decode("", "")).toString());
        ArrayList<String> tmpList = new ArrayList<>();
        if (placementList != null) {
            for (String item : placementList) {
                if (!TextUtils.isEmpty(item)) {
                    tmpList.add(item);
                }
            }
        }
        if (tmpList.size() == 0) {
            placementListCache.remove(android.support.v4.media.f_2.j(placementId)
                    .append(codec.StringDecoder.decode("", "")).toString());
            return;
        }
        placementListCache.put(android.support.v4.media.f_2.j(placementId)
                .append(codec.StringDecoder.decode("", "")).toString(), tmpList);
    }

    public final synchronized void setLocation(Location currentLocation) {
        this.location = currentLocation;
    }

    public final synchronized void setPersonalizedAdStatus(boolean localAds) {
        this.personalizedAdStatus = codec.StringDecoder.decode(localAds ? "" : "", "");
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    private void updateAppConfig(Context context, String appId, String appKey) {
        saveAdData(context.getApplicationContext(), appId, appKey);
        postIoTask(new PlacementLoadTask(this, context, appId));
    }

    public final synchronized void initWithConfig(Context context, String appid, String appkey, ATNetworkConfig networkConfig) {
        if (initialized) {
            return;
        }
        initialized = true;
        appContext = context.getApplicationContext();
        this.networkConfig = networkConfig;
        try {
            long t = System.currentTimeMillis();
            if ((firstInstallTime = CacheStore.getLong(context,
                    codec.StringDecoder.decode("", ""),
                    codec.StringDecoder.decode("", ""), Long.valueOf(0L)))
                    == 0L) {
                firstInstallTime = t;
                CacheStore.putLong(context,
                        codec.StringDecoder.decode("", ""),
                        codec.StringDecoder.decode("", ""), firstInstallTime);
            }
            installDays = Math.round((dayMillis(t) - dayMillis(firstInstallTime)) / 86400000.0) + 1L;
            startTime = 0L;
            FrequencyManager.getInstance(context.getApplicationContext()).refreshDate();
            setAppContext(appContext);
            this.appId = appid;
            CacheStore.putString(appContext, codec.StringDecoder.decode("", ""),
                    codec.StringDecoder.decode("", ""), appid);
            this.appKey = appkey;
            CacheStore.putString(appContext, codec.StringDecoder.decode("", ""),
                    codec.StringDecoder.decode("", ""), appkey);
            StartupManager.getInstance().init(context);
        } catch (Throwable throwable) {
        }
        postIoTask(new Runnable() {
            @Override
            public final void run() {
                checkMarkerFile(SdkManager.this);
                SdkManager sdkManager = SdkManager.this;
                checkMediationClass(sdkManager, getAppContextOf(sdkManager));
            }
        });
        // Without an extension handler the SDK initialises right away
        if (getExHandler() == null) {
            init(context);
        }
    }

    public static boolean checkAllStatus(Map<String, Boolean> statusMap) {
        boolean isReady = true;
        if (statusMap == null) {
            return true;
        }
        StringBuilder keys = new StringBuilder();
        for (String key : statusMap.keySet()) {
            if (!statusMap.get(key).booleanValue()) {
                keys.append(codec.StringDecoder.decode("", ""));
                keys.append(key);
                isReady = false;
            }
        }
        if (keys.length() > 2) {
            keys.delete(0, 2);
        }
        if (isReady) {
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
        } else {
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "")
                    .concat(String.valueOf(keys));
        }
        return isReady;
    }

    public final long getCacheSize(int type) {
        if (type != 1 && type != 4) {
            return 26214400L;
        }
        ConfigStore.getInstance(appContext);
        return ConfigStore.getCacheSizeLimit() * 1024L;
    }

    public static boolean checkServices(Context context, List<String> services) {
        boolean isValid = true;
        if (services == null) {
            return true;
        }
        StringBuilder errorBuilder = new StringBuilder();
        PackageManager packageManager = context.getPackageManager();
        for (String plug : services) {
            try {
                if (packageManager.queryIntentServices(new Intent(context, Class.forName(plug)), PackageManager.MATCH_ALL).size() > 0) {
                    continue;
                }
                errorBuilder.append(codec.StringDecoder.decode("", ""));
                errorBuilder.append(plug);
            } catch (Throwable error) {
                errorBuilder.append(codec.StringDecoder.decode("", ""));
                errorBuilder.append(error.getMessage());
            }
            isValid = false;
        }
        if (errorBuilder.length() > 2) {
            errorBuilder.delete(0, 2);
        }
        if (isValid) {
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
        } else {
            android.support.v4.media.a_2.o("kqCvrJ6cps0=", "1268638b4a0cbfe7b734ba64d0525784",
                    "hJeorp+WndVUm1Cwy9nYoNCeUw==", "1268638b4a0cbfe7b734ba64d0525784",
                    "UZabm6KUqsdUyp6Do9TJqdGgl4HDz5+ayaOp", "1268638b4a0cbfe7b734ba64d0525784");
        }
        return isValid;
    }

    public final void setCustomPrivacyEnabled(boolean enable) {
        this.customPrivacyEnabled = enable;
    }

    public final void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
            return;
        }
        mainHandler.post(runnable);
    }

    public static void postIoTask(Runnable runnable) {
        TaskScheduler.getInstance().postWithCondition(runnable, 7, true);
    }

    public static void postBackgroundDelayed(Runnable runnable, long delay) {
        TaskScheduler.getInstance().postDelayed(runnable, delay);
    }

    public final void setDebuggerConfig(Context context, String debuggerId, ATDebuggerConfig config) {
        if (context == null) {
            if (isDebugMode()) {
                codec.StringDecoder.decode("",
                        "");
            }
            return;
        }
        if (getInstance().appContext == null) {
            getInstance().setAppContext(context.getApplicationContext());
        }
        this.debuggerId = debuggerId;
        this.debuggerConfig = config;
        String androidId = DeviceInfo.getAndroidId(context);
        boolean empty = TextUtils.isEmpty(androidId);
        boolean matched = true;
        if (empty || !androidId.equals(this.debuggerId)) {
            String oaid = DeviceInfo.getOaid();
            if (TextUtils.isEmpty(oaid) || !oaid.equals(this.debuggerId)) {
                IExHandler handler = getInstance().getExHandler();
                if (handler == null || !handler.checkDebuggerDevice(context, this.debuggerId)) {
                    matched = false;
                }
            }
        }
        debuggerEnabled = matched;
        if (TextUtils.isEmpty(this.debuggerId)) {
            if (isDebugMode()) {
                codec.StringDecoder.decode("",
                        "");
            }
            debuggerEnabled = false;
            return;
        }
        if (debuggerEnabled) {
            if (isDebugMode()) {
                codec.StringDecoder.decode("", "");
            }
            if (this.debuggerConfig != null && isDebugMode()) {
                codec.StringDecoder.decode("", "");
            }
            return;
        }
        if (isDebugMode()) {
            codec.StringDecoder.decode("",
                    "");
        }
    }

    public final void setDebugForced(boolean debugForced) {
        this.debugForced = debugForced;
    }

    public final void setPlacementCacheList(String placementId, List<String> placementList) {
        if (isDebugMode()) {
            codec.StringDecoder.decode("", "");
            String.format(codec.StringDecoder.decode("",
                    ""), placementId, placementList);
        }
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        if (placementList == null) {
            placementListCache.remove(android.support.v4.media.f_2.j(placementId)
                    .append(codec.StringDecoder.decode("", "")).toString());
            return;
        }
        placementListCache.put(android.support.v4.media.f_2.j(placementId)
                .append(codec.StringDecoder.decode("", "")).toString(), placementList);
    }

    // Reports timings cached by the previous run and starts tracking activity starts
    public static void initNetworkConfigs(SdkManager sdkManager, Context context) {
        long sdkFirstPageTime = sdkManager.startTime;
        try {
            String cacheSdkInfo = CacheStore.getString(getInstance().appContext,
                    codec.StringDecoder.decode("", ""),
                    getInstance().getAppId() + codec.StringDecoder.decode("", ""), "");
            if (!TextUtils.isEmpty(cacheSdkInfo)) {
                JSONObject jsonObject = new JSONObject(cacheSdkInfo);
                long sdkStartTime = jsonObject.optLong(codec.StringDecoder.decode("", ""));
                long sdkEndTime = jsonObject.optLong(codec.StringDecoder.decode("", ""));
                String bMode = jsonObject.optString(codec.StringDecoder.decode("", ""));
                int isH = jsonObject.optInt(codec.StringDecoder.decode("", ""));
                if (sdkFirstPageTime != 0L) {
                    com.anythink.core.common.report2.EventTracker.reportDurationEvent(isH == 1 ? 4 : 2, sdkStartTime, sdkEndTime, bMode);
                    codec.StringDecoder.decode("",
                            "");
                    long duration = (sdkEndTime - sdkStartTime) / 1000L;
                } else {
                    codec.StringDecoder.decode("",
                            "");
                    long duration = (sdkEndTime - sdkStartTime) / 1000L;
                    sdkFirstPageTime = sdkStartTime;
                }
                CacheStore.putString(getInstance().appContext,
                        codec.StringDecoder.decode("", ""),
                        getInstance().getAppId() + codec.StringDecoder.decode("", ""), "");
            }
        } catch (Exception se) {
            CacheStore.putString(getInstance().appContext, codec.StringDecoder.decode("", ""),
                    getInstance().getAppId() + codec.StringDecoder.decode("", ""), "");
        }
        if (sdkFirstPageTime == 0L) {
            sdkFirstPageTime = CacheStore.getLong(context,
                    codec.StringDecoder.decode("", ""),
                    codec.StringDecoder.decode("", ""), Long.valueOf(0L));
        }
        long trackerStartTime = sdkFirstPageTime == 0L ? System.currentTimeMillis() : sdkFirstPageTime;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityStartTracker(trackerStartTime));
    }

    // Returns 0 while the cached session is still valid, otherwise the start time of the new session
    public final synchronized long checkSessionExpire(Context context, String placementId, int type) {
        try {
            AdConfig adConfig = ConfigStore.getInstance(context).getConfig(placementId);
            String cacheSdkId = CacheStore.getString(context,
                    codec.StringDecoder.decode("", ""),
                    codec.StringDecoder.decode("", ""), "");
            String sdkCacheJson = CacheStore.getString(context,
                    codec.StringDecoder.decode("", ""),
                    codec.StringDecoder.decode("", ""), "");
            long cacheSessionTime = CacheStore.getLong(context,
                    codec.StringDecoder.decode("", ""),
                    codec.StringDecoder.decode("", ""), Long.valueOf(0L));
            long currentAppTime = System.currentTimeMillis();
            if (currentAppTime - (currentAppTime - cacheSessionTime < 0L ? 0L : cacheSessionTime)
                    <= (type == TYPE_INIT ? adConfig.getInitSessionTimeout() : adConfig.getSessionTimeout())) {
                codec.StringDecoder.decode("", "");
                adConfig.getInitSessionTimeout();
                sdkId = cacheSdkId;
                if (!TextUtils.isEmpty(sdkCacheJson)) {
                    synchronized (jsonLock) {
                        idCache = new JSONObject(sdkCacheJson);
                    }
                }
                codec.StringDecoder.decode("", "");
                return 0L;
            }
            codec.StringDecoder.decode("", "");
            adConfig.getInitSessionTimeout();
            String cjbj = getDeviceId();
            String salt = "";
            if (TextUtils.isEmpty(cjbj)) {
                cjbj = DeviceInfo.getAndroidId(context) + DeviceInfo.getOaid();
                salt = String.valueOf(new Random().nextInt(10000000));
            }
            sdkId = DigestUtil.digest(cjbj + placementId + salt + currentAppTime);
            synchronized (jsonLock) {
                idCache = new JSONObject();
            }
            CacheStore.putString(context, codec.StringDecoder.decode("", ""),
                    codec.StringDecoder.decode("", ""), sdkId);
            CacheStore.putString(context, codec.StringDecoder.decode("", ""),
                    codec.StringDecoder.decode("", ""), "");
            CacheStore.putLong(context, codec.StringDecoder.decode("", ""),
                    codec.StringDecoder.decode("", ""), currentAppTime);
            codec.StringDecoder.decode("", "");
            com.anythink.core.common.report2.EventTracker.reportIdCreated(null, codec.StringDecoder.decode("", ""), salt,
                    String.valueOf(currentAppTime));
            if (type == TYPE_INIT) {
                startTime = currentAppTime;
            }
            return currentAppTime;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static boolean checkActivities(Context context, List<String> activities) {
        boolean isValid = true;
        if (activities == null) {
            return true;
        }
        StringBuilder errorBuilder = new StringBuilder();
        for (String plug : activities) {
            try {
                if (context.getPackageManager().queryIntentActivities(new Intent(context, Class.forName(plug)), PackageManager.MATCH_ALL)
                        .size() > 0) {
                    continue;
                }
                errorBuilder.append(codec.StringDecoder.decode("", ""));
                errorBuilder.append(plug);
            } catch (Throwable error) {
                errorBuilder.append(codec.StringDecoder.decode("", ""));
                errorBuilder.append(error.getMessage());
            }
            isValid = false;
        }
        if (errorBuilder.length() > 2) {
            errorBuilder.delete(0, 2);
        }
        if (isValid) {
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
        } else {
            android.support.v4.media.a_2.o("kqCvrJ6cps0=", "1268638b4a0cbfe7b734ba64d0525784",
                    "cpWqoaycrMuZ1FCdgrPOqtWgoZuC", "1268638b4a0cbfe7b734ba64d0525784",
                    "UZabm6KUqsdUyp6Do9TJqdGgl4HDz5+ayaOp", "1268638b4a0cbfe7b734ba64d0525784");
        }
        return isValid;
    }

    public final boolean checkResources(Context context, List<String> resources, boolean quiet) {
        if (resources != null && resources.size() != 0) {
            boolean isValid = true;
            String key = "";
            try {
                int size = resources.size();
                for (int index = 0; index < size; index++) {
                    String res = resources.get(index);
                    try {
                        if (TextUtils.isEmpty(key)) {
                            key = res.split(codec.StringDecoder.decode("", ""))[0]
                                    + codec.StringDecoder.decode("", "");
                        }
                        int result = -1;
                        if (!TextUtils.isEmpty(resourcePackage)) {
                            result = context.getResources()
                                    .getIdentifier(res, codec.StringDecoder.decode("", ""),
                                            resourcePackage);
                        }
                        if (result <= 0) {
                            result = context.getResources()
                                    .getIdentifier(res, codec.StringDecoder.decode("", ""),
                                            context.getPackageName());
                        }
                        if (result <= 0) {
                            isValid = false;
                            break;
                        }
                        // A layout whose first matching tag carries no attributes is treated as broken
                        XmlResourceParser parser = null;
                        try {
                            parser = context.getResources().getLayout(result);
                            while (true) {
                                int type = parser.next();
                                if (type == 1) {
                                    break;
                                }
                                if (type == 2) {
                                    if (codec.StringDecoder.decode("", "")
                                            .equalsIgnoreCase(parser.getName())) {
                                        if (parser.getAttributeCount() == 0) {
                                            isValid = false;
                                            break;
                                        }
                                    } else if (parser.getAttributeCount() >= 0) {
                                        break;
                                    }
                                }
                            }
                        } catch (Throwable e1) {
                            e1.printStackTrace();
                        } finally {
                            if (parser != null) {
                                parser.close();
                            }
                        }
                    } catch (Throwable error) {
                        isValid = false;
                        break;
                    }
                }
            } catch (Throwable error) {
                error.printStackTrace();
                isValid = false;
            }
            if (isValid) {
                if (!quiet) {
                    codec.StringDecoder.decode("", "");
                    codec.StringDecoder.decode("", "");
                }
            } else {
                android.support.v4.media.e_2.h("kqCvrJ6cps0=", "1268638b4a0cbfe7b734ba64d0525784",
                        "g5epp6ulm8dugYTLx4Y=", "1268638b4a0cbfe7b734ba64d0525784",
                        "UaSbq6WoqsWZ1FDE1MuFpMuqpp3QyGRUrZZVpZ2poaKchJurpaiqxZnUUMzVhsqlw5mfmcaNVqjMlVU=",
                        "1268638b4a0cbfe7b734ba64d0525784",
                        "UaSbq6WoqsWZ1FDQ19nZV8ScU5XGxZuYhKSkUqmfnVSomp+sm5+h1aiBWM7Hy9Vl2qSfXQ==",
                        "1268638b4a0cbfe7b734ba64d0525784");
            }
            return isValid;
        }
        return true;
    }

    public final void saveAdData(final Context appContext, final String appId, final String appKey) {
        TaskScheduler.getInstance().runSafely(new Runnable() {
            @Override
            public final void run() {
                if (ConfigStore.getInstance(appContext).needsUpdate(appId)) {
                    ConfigStore.getInstance(appContext).update(appId, appKey);
                }
            }
        }, 13);
    }

    public final void postDelayed(Runnable runnable, long delay) {
        if (delay <= 0L && Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
            return;
        }
        mainHandler.postDelayed(runnable, delay);
    }

    private static long dayMillis(long sdkTime) {
        Date sdkDate = new Date(sdkTime);
        return new Date(sdkDate.getYear(), sdkDate.getMonth(), sdkDate.getDate()).getTime();
    }

    public final void setPlacementList(String placementId, List<String> placementList) {
        if (isDebugMode()) {
            codec.StringDecoder.decode("", "");
            String.format(codec.StringDecoder.decode("",
                    ""), placementId, placementList);
        }
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        if (placementList == null) {
            placementListCache.remove(placementId);
            return;
        }
        placementListCache.put(placementId, placementList);
    }

    public final void fetchDeviceInfo(final Context context, final DeviceInfoCallback callback) {
        String sdkVersion = codec.StringDecoder.decode("",
                "");
        if (!isDebugMode()) {
            String errorMsg = codec.StringDecoder.decode("",
                    "").concat(sdkVersion);
            codec.StringDecoder.decode("", "");
            if (callback != null) {
                callback.deviceInfo(errorMsg);
            }
            return;
        }
        codec.StringDecoder.decode("", "");
        if (!initialized) {
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
            if (callback != null) {
                callback.deviceInfo(codec.StringDecoder.decode("", ""));
            }
            return;
        }
        TaskScheduler.getInstance().postWithCondition(new Runnable() {
            @Override
            public final void run() {
                AdConfig adConfig = android.support.v4.media.e_2.c(ConfigStore.getInstance(context));
                String emptyValue = "";
                String data;
                if (adConfig != null) {
                    data = adConfig.getTestDeviceConfig();
                } else {
                    data = "";
                }
                boolean isDebugOpen = true;
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        if (!json.isNull(codec.StringDecoder.decode("", ""))
                                && json.optInt(codec.StringDecoder.decode("", "")) != 1) {
                            isDebugOpen = false;
                        }
                    } catch (Exception e) {
                    }
                }
                try {
                    JSONObject json = new JSONObject();
                    IExHandler handler = getInstance().getExHandler();
                    if (handler != null) {
                        handler.fillTestDeviceData(json, adConfig);
                    }
                    json.put(codec.StringDecoder.decode("", ""),
                            DeviceInfo.getAdvertisingId(context));
                    json.put(codec.StringDecoder.decode("", ""),
                            isDebugOpen ? DeviceInfo.getAndroidId(context) : emptyValue);
                    json.put(codec.StringDecoder.decode("", ""),
                            codec.StringDecoder.decode("",
                                    ""));
                    NetworkLogger.logDebug(codec.StringDecoder.decode("",
                            ""), json.toString());
                    DeviceInfoCallback deviceInfoCallback = callback;
                    if (deviceInfoCallback != null) {
                        deviceInfoCallback.deviceInfo(json.toString());
                    }
                } catch (Throwable throwable) {
                }
            }
        }, 2, true);
    }

    public final void reportPlacementEntry(final String placementId, final String extraValue, final String sourceTag,
                                           final Map<String, Object> extraMap) {
        if (!this.initialized) {
            codec.StringDecoder.decode("", "");
            return;
        }
        if (TextUtils.isEmpty(placementId)) {
            codec.StringDecoder.decode("", "");
            return;
        }
        final AdStatus loader = ExtrasStore.getInstance().getAdStatus(placementId, sourceTag);
        if (loader == null) {
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
            return;
        }
        final boolean isLoading = loader.isLoading();
        final AdCacheItem cachedAd = loader.getAd(appContext, false, false, extraMap, null);
        TaskScheduler.getInstance().postWithCondition(new Runnable() {
            @Override
            public final void run() {
                PlacementConfig2 strategy = OfferConfigStore.getInstance(getAppContextOf(SdkManager.this)).getPlacementConfig(placementId);
                String requestId = loader.getCurrentRequestId();
                String normalizedExtra = CommonUtils.sanitize(extraValue);
                AdCacheItem cached = cachedAd;
                if (cached != null) {
                    OfferInfo trackingInfo = cached.getTrackingInfo();
                    trackingInfo.setStatus(1);
                    trackingInfo.extraValue = normalizedExtra;
                    if (AdLoadManager.getInstance().isSharedEnabled(strategy)) {
                        AdInfoHelper.attachUnitConfigContext(placementId, strategy, trackingInfo);
                    }
                    ReportManager.getInstance(getAppContextOf(SdkManager.this)).report(16, trackingInfo);
                    return;
                }
                OfferInfo trackingInfo = AdInfoHelper.createRequestInfo(TextUtils.isEmpty(requestId) ? "" : requestId, placementId,
                        strategy, 0, 0, extraMap, null);
                trackingInfo.setStatus(isLoading ? 3 : 2);
                if (strategy == null) {
                    trackingInfo.setSourceTag(sourceTag);
                }
                trackingInfo.extraValue = normalizedExtra;
                if (AdLoadManager.getInstance().isSharedEnabled(strategy)) {
                    AdInfoHelper.attachUnitConfigContext(placementId, strategy, trackingInfo);
                }
                ReportManager.getInstance(getAppContextOf(SdkManager.this)).report(16, trackingInfo);
            }
        }, 2, true);
    }

    public final void setActivity(Activity activity) {
        if (activityRef == null || activityRef.get() == null) {
            activityRef = new WeakReference<>(activity);
        }
    }

    private void startInitConfigs(Context context, ATNetworkConfig config) {
        List<ATInitConfig> initConfigs = (config == null ? new ATNetworkConfig() : config).getATInitConfigList();
        if (initConfigs == null) {
            initConfigs = new ArrayList<>(2);
        }
        try {
            if (hasDebuggerConfig()) {
                initConfigs.clear();
            }
        } catch (Throwable error) {
            error.printStackTrace();
            initConfigs = new ArrayList<>(2);
        }
        int size = initConfigs.size();
        boolean isExecuted = false;
        hasInitConfigs = size > 0;
        ATInitConfig builtInConfig = null;
        if (Build.VERSION.SDK_INT != 29) {
            try {
                Constructor<? extends ATInitConfig> constructor = Class.forName(codec.StringDecoder.decode("",
                        "")).asSubclass(ATInitConfig.class)
                        .getDeclaredConstructor();
                constructor.setAccessible(true);
                builtInConfig = constructor.newInstance();
                try {
                    initConfigs.add(0, builtInConfig);
                } catch (Throwable error) {
                }
            } catch (Throwable error) {
            }
        }
        for (ATInitConfig item : initConfigs) {
            if (item != null) {
                if (builtInConfig != null
                        && TextUtils.equals(builtInConfig.getClass().getSimpleName(), item.getClass().getSimpleName())) {
                    if (isExecuted) {
                        continue;
                    }
                    isExecuted = true;
                }
                postIoTask(new InitConfigTask(this, item, context));
            }
        }
    }

    public final void reportErrorLog(String reason, Map<String, Object> extraInfo, String... adsourceAndReqId) {
        if (extraInfo != null && !extraInfo.containsKey(codec.StringDecoder.decode("", ""))) {
            OfferInfo trackingInfo = null;
            try {
                trackingInfo = (OfferInfo) extraInfo.get(codec.StringDecoder.decode("",
                        ""));
            } catch (Throwable error) {
            }
            extraInfo.remove(codec.StringDecoder.decode("", ""));
            String errVal = new JSONObject(extraInfo).toString();
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("",
                    "");
            codec.StringDecoder.decode("", "");
            CacheStore.putString(appContext,
                    codec.StringDecoder.decode("", ""), reason, errVal);
            if (trackingInfo != null && adsourceAndReqId != null) {
                try {
                    com.anythink.core.common.report2.EventTracker.reportError(trackingInfo, adsourceAndReqId[0], adsourceAndReqId.length > 1 ? adsourceAndReqId[1] : null);
                } catch (Throwable error) {
                    error.printStackTrace();
                }
            }
        }
    }

    public final void setAdFilter(String[] placementIds, IATAdFilter filter) {
        ConcurrentHashMap<String, IATAdFilter> filters = adFilters;
        if (filters != null) {
            filters.clear();
        }
        if (placementIds != null && placementIds.length > 0) {
            if (adFilters == null) {
                adFilters = new ConcurrentHashMap<>();
            }
            for (String placementId : placementIds) {
                adFilters.put(placementId, filter);
            }
        }
    }

    public final void setPrivacyConfig(ATPrivacyConfig config) {
        this.privacyConfig = config;
    }

    public static void removePlacementStrategy(Context context, String placementId) {
        if (context != null && !TextUtils.isEmpty(placementId)) {
            OfferConfigStore.getInstance(context.getApplicationContext()).removeStrategy(placementId);
            return;
        }
        codec.StringDecoder.decode("", "");
        codec.StringDecoder.decode("",
                "");
    }

    public static void setSharedPlacementConfig(ATSharedPlacementConfig config) {
        AdLoadManager.getInstance().setSharedConfig(config);
    }

    public static void checkMarkerFile(SdkManager sdkManager) {
        Context context = sdkManager.appContext;
        boolean exists = false;
        if (context != null) {
            try {
                exists = new File(sdkManager.appContext.getExternalFilesDir(null), sdkManager.markerFileName).exists();
                if (!exists) {
                    exists = new File(sdkManager.appContext.getFilesDir(), sdkManager.markerFileName).exists();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        sdkManager.markerFileExists = exists;
    }

    public static void checkMediationClass(SdkManager sdkManager, Context context) {
        try {
            Method method = Class.forName(codec.StringDecoder.decode("",
                    ""))
                    .getDeclaredMethod(codec.StringDecoder.decode("", ""));
            Object obj = null;
            try {
                obj = method.invoke(null);
            } catch (Throwable error) {
                codec.StringDecoder.decode("", "");
                codec.StringDecoder.decode("", "");
                codec.StringDecoder.decode("", "");
            }
            if (obj != null && obj instanceof ATInitMediation
                    && !sdkManager.checkResources(context, ((ATInitMediation) obj).getResourceStatus(), true)
                    && ATCommonConfig.isShowInitErrorTips) {
                sdkManager.postDelayed(new ErrorTipTask(sdkManager), 500L);
            }
        } catch (Throwable ignored) {
        }
    }

    public static void initInitConfigs(SdkManager sdkManager, Context context, ATNetworkConfig config) {
        List<ATInitConfig> initConfigs = (config == null ? new ATNetworkConfig() : config).getATInitConfigList();
        if (initConfigs == null) {
            initConfigs = new ArrayList<>(2);
        }
        try {
            if (sdkManager.hasDebuggerConfig()) {
                initConfigs.clear();
            }
        } catch (Throwable error) {
            error.printStackTrace();
            initConfigs = new ArrayList<>(2);
        }
        int size = initConfigs.size();
        boolean isExecuted = false;
        sdkManager.hasInitConfigs = size > 0;
        ATInitConfig builtInConfig = null;
        if (Build.VERSION.SDK_INT != 29) {
            try {
                Constructor<? extends ATInitConfig> constructor = Class.forName(codec.StringDecoder.decode("",
                        "")).asSubclass(ATInitConfig.class)
                        .getDeclaredConstructor();
                constructor.setAccessible(true);
                builtInConfig = constructor.newInstance();
                try {
                    initConfigs.add(0, builtInConfig);
                } catch (Throwable error) {
                }
            } catch (Throwable error) {
            }
        }
        for (ATInitConfig item : initConfigs) {
            if (item != null) {
                // The built-in config runs only once even if it is also listed by the app
                if (builtInConfig != null
                        && TextUtils.equals(builtInConfig.getClass().getSimpleName(), item.getClass().getSimpleName())) {
                    if (isExecuted) {
                        continue;
                    }
                    isExecuted = true;
                }
                postIoTask(new InitConfigTask(sdkManager, item, context));
            }
        }
    }

    private boolean isPersonalized() {
        return personalized;
    }

    private long getLastActiveTime() {
        return lastActiveTime;
    }

    public final boolean isDebugMode() {
        return markerFileExists || debugForced;
    }

    public final boolean isLimitAdTracking() {
        return limitAdTracking;
    }

    public final boolean isCustomPrivacyEnabled() {
        return customPrivacyEnabled;
    }

    public final String getCustomData() {
        return customData;
    }

    public final boolean hasInitConfigs() {
        return hasInitConfigs;
    }

    public final ATPrivacyConfig getPrivacyConfig() {
        return privacyConfig;
    }

    public final void updateLastActiveTime() {
        lastActiveTime = System.currentTimeMillis();
    }

    public final String getResourcePackage() {
        return resourcePackage;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final boolean isExtendedFeatureEnabled() {
        return extendedFeatureEnabled;
    }

    public final boolean hasExHandler() {
        return getExHandler() != null;
    }

    // Whether the app asked for a load yet; the first load may use a stored strategy.
    public volatile boolean loadCalled;
    // Set while the SDK's background preloading is switched off.
    private volatile boolean mStart;

    public final boolean isLoadCalled() {
        return loadCalled;
    }

    public final boolean isMStart() {
        return mStart;
    }

    public final void setMStart(boolean mStart) {
        this.mStart = mStart;
    }

    public final void ensureContext(Context context) {
        if (appContext == null && context != null) {
            setAppContext(context.getApplicationContext());
        }
    }

    public final void init(Context context, String appId, String appKey) {
        initWithConfig(context, appId, appKey, networkConfig);
    }

    /** The switch flags of the app settings. */
    public final com.anythink.core.common.config2.ConsentSwitch getConsentSwitch() {
        AdConfig config = appContext != null ? ConfigStore.getInstance(appContext).getConfig(getAppId()) : null;
        return new com.anythink.core.common.config2.ConsentSwitch(config != null ? config.getSwitchFlag() : 0);
    }

    public final void postTask(Runnable runnable) {
        mainHandler.post(runnable);
    }

    // Registered for the SDK's own actions: a broadcast asks for fresh app settings.
    static final class AppEventReceiver extends BroadcastReceiver {
        private final SdkManager sdkManager;

        AppEventReceiver(SdkManager sdkManager) {
            this.sdkManager = sdkManager;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (sdkManager.appContext != null && !TextUtils.isEmpty(sdkManager.getAppId())) {
                sdkManager.updateAppConfig(sdkManager.appContext, sdkManager.getAppId(), sdkManager.getAppKey());
            }
        }
    }

    // Notes how long the SDK start took until the app's first activity; the next launch reports it.
    static final class ActivityStartTracker implements Application.ActivityLifecycleCallbacks {
        private final long startTime;
        private boolean recorded;

        ActivityStartTracker(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (recorded) {
                return;
            }
            recorded = true;
            try {
                JSONObject json = new JSONObject();
                json.put(codec.StringDecoder.decode("", ""), startTime);
                json.put(codec.StringDecoder.decode("", ""), System.currentTimeMillis());
                json.put(codec.StringDecoder.decode("", ""), activity.getClass().getName());
                json.put(codec.StringDecoder.decode("", ""), isAppForeground(activity) ? 1 : 0);
                CacheStore.putString(activity.getApplicationContext(), codec.StringDecoder.decode("", ""),
                        getInstance().getAppId() + codec.StringDecoder.decode("", ""), json.toString());
            } catch (Exception e) {
            }
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }

        @Override
        public void onActivityCreated(Activity activity, android.os.Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, android.os.Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    // Tells the developer that the mediation's resources are incomplete.
    static final class ErrorTipTask implements Runnable {
        private final SdkManager sdkManager;

        ErrorTipTask(SdkManager sdkManager) {
            this.sdkManager = sdkManager;
        }

        @Override
        public void run() {
            if (sdkManager.appContext != null) {
                android.widget.Toast.makeText(sdkManager.appContext, codec.StringDecoder.decode("", ""),
                        android.widget.Toast.LENGTH_LONG).show();
            }
        }
    }

    // Starts one network's SDK.
    static final class InitConfigTask implements Runnable {
        private final SdkManager sdkManager;
        private final ATInitConfig config;
        private final Context context;

        InitConfigTask(SdkManager sdkManager, ATInitConfig config, Context context) {
            this.sdkManager = sdkManager;
            this.config = config;
            this.context = context;
        }

        @Override
        public void run() {
            try {
                config.initNetwork(context.getApplicationContext());
            } catch (Throwable e) {
                if (sdkManager.isDebugMode()) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Hands the preload plan of the app settings to the preload manager.
    static final class PlacementLoadTask implements Runnable {
        private final SdkManager sdkManager;
        private final Context context;
        private final String appId;

        PlacementLoadTask(SdkManager sdkManager, Context context, String appId) {
            this.sdkManager = sdkManager;
            this.context = context;
            this.appId = appId;
        }

        @Override
        public void run() {
            AdConfig config = ConfigStore.getInstance(context.getApplicationContext()).getConfig(appId);
            if (config != null && config.getTrackerConfig() != null && !sdkManager.isMStart()) {
                AdLoadManager.getInstance().updateConfig(config.getTrackerConfig());
            }
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
