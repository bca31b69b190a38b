/*
 * Holds one process-wide instance that takes the app credentials from a map, passes them to
 * SdkController, sets up networking and persisted device identifiers, and then starts background
 * work that loads settings and sends stored reports. sendCachedReports reads batches from the
 * local database and posts them to a Handler on the main looper. handleMessage either queues each
 * payload in ReportQueue or sends it at once through ErrorReporter. init must run first, because
 * sendCachedReports returns early without the context that init stores. Settings received later
 * decide which optional components are created by reflection.
 */
package com.mbridge.msdk.foundation.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.constants.StringConstants;
import com.mbridge.msdk.foundation.controller.authoritycontroller.AuthorityManager;
import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.db.EventDao;
import com.mbridge.msdk.foundation.db.ReportRecordDao;
import com.mbridge.msdk.foundation.db.StatisticsDao;
import com.mbridge.msdk.foundation.entity.CodeEntry;
import com.mbridge.msdk.foundation.entity.EventRecord;
import com.mbridge.msdk.foundation.entity.ReportRecord;
import com.mbridge.msdk.foundation.entity.StatisticsRecord;
import com.mbridge.msdk.foundation.same.CommonConstants;
import com.mbridge.msdk.foundation.same.directory.DirectoryType;
import com.mbridge.msdk.foundation.same.directory.DirectoryManager;
import com.mbridge.msdk.foundation.same.net.NetworkClient;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.foundation.same.report.ErrorReporter;
import com.mbridge.msdk.foundation.same.report.ImageLoadReporter;
import com.mbridge.msdk.foundation.same.report.ReportQueue;
import com.mbridge.msdk.foundation.same.report.cache.ReportCacheHolder;
import com.mbridge.msdk.foundation.same.report.crash.AnrReporter;
import com.mbridge.msdk.foundation.same.report.crash.CrashHandler;
import com.mbridge.msdk.foundation.same.executor.ExecutorPools;
import com.mbridge.msdk.foundation.storage.LocalStore;
import com.mbridge.msdk.foundation.tools.CodecUtils;
import com.mbridge.msdk.foundation.tools.ConfigManager;
import com.mbridge.msdk.foundation.tools.ConnectionUtils;
import com.mbridge.msdk.foundation.tools.DeviceIdUtils;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.FastKV;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.StateHolder;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.settings.CampaignSettings;
import com.mbridge.msdk.settings.ConfigCache;
import com.mbridge.msdk.settings.SdkConfig;
import com.mbridge.msdk.settings.SettingsRequester;
import com.mbridge.msdk.settings.net.UrlConfig;

import decoder.StringDecoder;

import java.util.List;
import java.util.Map;

public class ReportManager {
    private String sessionId;

    /**
     * Application context stored by init; it stays null until init gets a non-null context, and
     * until then sendCachedReports does nothing.
     */
    private Context context;
    private int loadType;
    private String extraInfo;
    private String region;
    private StringConstants adapter;
    /**
     * Becomes true at the end of the first init that reaches the one-time section; later init
     * calls still refresh SdkController values, domain config and NetworkClient, but they skip
     * identifier sync and background tasks.
     */
    private boolean initialized;
    private Map<String, Object> params;
    public final int eventTypeA = 4;
    public final int eventTypeB = 5;
    public final int eventTypeC = 2;
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile ReportManager instance;
    private String appId;
    private String appKey;
    /**
     * Key-value store built lazily in init; it stays null when building fails, and init then falls
     * back to SharedPreferences for the identifier pair.
     */
    private FastKV kvStore;

    /**
     * Bound to the main looper, so every dispatch in handleMessage runs on the main thread no
     * matter which thread posted the message; init also passes it to SdkController with the
     * settings listener.
     */
    public Handler handler;

    private ReportManager() {
        this.initialized = false;
        // Created in the constructor rather than in init, so removeMessages and the message
        // posting in sendCachedReports always find a handler once getInstance has returned.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message message) {
                try {
                    // Dispatch by message code: 2 carries a List of ReportRecord, 4 and 5 carry a
                    // report string, 9 carries an SdkConfig; any other code matches no branch and
                    // is ignored.
                    int what = message.what;
                    if (what != 2) {
                        if (what != 7) {
                            if (what != 9) {
                                // Codes 4 and 5 are handled the same way: an empty or null string
                                // is dropped, otherwise it is queued while ReportQueue is enabled
                                // and sent at once through a new ErrorReporter when it is not.
                                if (what == 4) {
                                    String str = (String) message.obj;
                                    if (!TextUtils.isEmpty(str)) {
                                        if (ReportQueue.getInstance().isEnabled()) {
                                            ReportQueue.getInstance().add(str);
                                        } else {
                                            new ErrorReporter(ReportManager.this.context, 0).sendReport(StringDecoder.decode("", ""), str, null, null);
                                        }
                                    }
                                } else if (what == 5) {
                                    String str2 = (String) message.obj;
                                    if (!TextUtils.isEmpty(str2)) {
                                        if (ReportQueue.getInstance().isEnabled()) {
                                            ReportQueue.getInstance().add(str2);
                                        } else {
                                            new ErrorReporter(ReportManager.this.context, 0).sendReport(StringDecoder.decode("", ""), str2, null, null);
                                        }
                                    }
                                }
                            } else {
                                // The crash handler is registered only when a state holder exists,
                                // crash reporting is enabled, the config is non-null and its retry
                                // count is exactly 1; the ANR watchdog needs only the state holder
                                // and its own flag.
                                SdkConfig sdkConfig = (SdkConfig) message.obj;
                                StateHolder stateHolder = SdkController.getInstance().getStateHolder();
                                if (stateHolder != null && stateHolder.isCrashReportEnabled() && sdkConfig != null && sdkConfig.getRetryCount() == 1) {
                                    CrashHandler.getInstance(ReportManager.this.context).register();
                                }
                                if (stateHolder != null && stateHolder.isAnrReportEnabled()) {
                                    AnrReporter.startWatchdog();
                                }
                            }
                        } else {
                            Object obj = message.obj;
                            if (obj != null && (obj instanceof List)) {
                                List list = (List) obj;
                                if (list != null) {
                                    int size = list.size();
                                }
                            }
                        }
                    } else {
                        // Records are sent in list order through one ErrorReporter, and the
                        // Boolean is TRUE only for the last record; for a list of three it passes
                        // FALSE, FALSE, TRUE.
                        Object obj2 = message.obj;
                        if (obj2 instanceof List) {
                            List list2 = (List) obj2;
                            if (list2 != null && list2.size() > 0) {
                                ErrorReporter errorReporter = new ErrorReporter(ReportManager.this.context, 0);
                                for (int index = 0; index < list2.size(); index++) {
                                    ReportRecord record = (ReportRecord) list2.get(index);
                                    Boolean bool = Boolean.FALSE;
                                    if (index == list2.size() - 1) {
                                        bool = Boolean.TRUE;
                                    }
                                    errorReporter.sendRecord(record, bool);
                                }
                            }
                        }
                    }
                } catch (Exception unused) {
                    // Any exception, including a ClassCastException from an unexpected obj type,
                    // is logged and swallowed here so that it never propagates out of
                    // handleMessage on the main looper.
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
            }
        };
    }

    /**
     * The first null check avoids taking the lock on every call after creation; the second, inside
     * the lock, stops two racing threads from both constructing an instance.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Static accessor used by StartReportTask and by this class's static helpers to read the
     * private app id.
     */
    public static String getAppId(ReportManager manager) {
        return manager.appId;
    }

    /**
     * Flushes three database sources, each with its own threshold: report records whenever at
     * least one is stored, events once 20 or more exist, and statistics only once more than 20
     * exist. Each batch is posted to the handler rather than sent here.
     */
    public final void sendCachedReports() {
        if (this.context == null || this.handler == null) {
            return;
        }
        try {
            // Batch size for report records: 5 when the config flag is true, otherwise 1; with 3
            // stored records and the flag set, getRecords(5) is asked for up to five and returns
            // what exists.
            int limit = ConfigManager.getInstance().getBoolean(StringDecoder.decode("", ""), false) ? 5 : 1;
            ReportCacheHolder.getInstance();
            Context context = this.context;
            String statistics = null;
            List<ReportRecord> records;
            // The count is checked first, so getRecords is only called when the table is
            // non-empty; an empty table leaves records null and no code 2 message is posted.
            if (context == null || ReportRecordDao.getInstance(DbHelper.getInstance(context)).getCount() <= 0) {
                records = null;
            } else {
                records = ReportRecordDao.getInstance(DbHelper.getInstance(context)).getRecords(limit);
            }
            if (records != null && records.size() > 0) {
                Message obtainMessage = this.handler.obtainMessage();
                obtainMessage.what = 2;
                obtainMessage.obj = records;
                this.handler.sendMessage(obtainMessage);
            }
            DbHelper dbHelper = DbHelper.getInstance(this.context);
            EventDao eventDao = EventDao.getInstance(dbHelper);
            // Events use ">= 20": with exactly 20 stored, all 20 are joined by
            // EventRecord.buildReport and posted with code 4.
            if (eventDao.getCount() >= 20) {
                String events = EventRecord.buildReport(eventDao.getEvents(20));
                Message obtain = Message.obtain();
                obtain.obj = events;
                obtain.what = 4;
                this.handler.sendMessage(obtain);
            }
            StatisticsDao statisticsDao = StatisticsDao.getInstance(dbHelper);
            // Statistics use "> 20": with 20 stored nothing is sent, and with 21 stored the first
            // 20 are read.
            if (statisticsDao.getCount() > 20) {
                List<StatisticsRecord> statisticsRecords = statisticsDao.getRecords(20);
                if (statisticsRecords != null && statisticsRecords.size() > 0) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (StatisticsRecord statisticsRecord : statisticsRecords) {
                        // The authority check is made for each record and decides whether the
                        // device info and app info fields are added; both branches write key,
                        // category, code, content and extra.
                        if (AuthorityManager.getInstance().isAllowed(StringDecoder.decode("", ""))) {
                            stringBuffer.append(StringDecoder.decode("", "") + statisticsRecord.getKey());
                            stringBuffer.append(StringDecoder.decode("", "") + statisticsRecord.getCategory());
                            stringBuffer.append(StringDecoder.decode("", "") + statisticsRecord.getCode());
                            stringBuffer.append(StringDecoder.decode("", "") + statisticsRecord.getContent());
                            stringBuffer.append(StringDecoder.decode("", ""));
                            stringBuffer.append(StringDecoder.decode("", "") + statisticsRecord.getExtra());
                            stringBuffer.append(StringDecoder.decode("", "") + statisticsRecord.getDeviceInfo());
                            stringBuffer.append(StringDecoder.decode("", "") + statisticsRecord.getAppInfo());
                        } else {
                            stringBuffer.append(StringDecoder.decode("", "") + statisticsRecord.getKey());
                            stringBuffer.append(StringDecoder.decode("", "") + statisticsRecord.getCategory());
                            stringBuffer.append(StringDecoder.decode("", "") + statisticsRecord.getCode());
                            stringBuffer.append(StringDecoder.decode("", "") + statisticsRecord.getContent());
                            stringBuffer.append(StringDecoder.decode("", ""));
                            stringBuffer.append(StringDecoder.decode("", "") + statisticsRecord.getExtra());
                        }
                        // Records whose flag is 1 get one extra marker appended before the
                        // timestamp; each record's text ends with its timestamp and a newline.
                        if (statisticsRecord.getFlag() == 1) {
                            stringBuffer.append(StringDecoder.decode("", ""));
                        }
                        stringBuffer.append(StringDecoder.decode("", "") + statisticsRecord.getTimestamp() + "\n");
                    }
                    statistics = stringBuffer.toString();
                }
                // The code 5 message is posted even when no rows came back; statistics is then
                // null and handleMessage drops it through its empty check.
                Message obtain2 = Message.obtain();
                obtain2.obj = statistics;
                obtain2.what = 5;
                this.handler.sendMessage(obtain2);
            }
        } catch (Exception unused) {
            // Errors from the database or from formatting are swallowed and logged only in debug
            // builds, so a failing flush never reaches the calling task.
            if (MBridgeConstans.DEBUG) {
                Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        }
    }

    /**
     * Clears every pending message and posted Runnable, including the delayed device info refresh
     * from init and any delayed settings request from loadSettings.
     */
    public final void removeMessages() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A null context returns before any field changes. Map entries are copied only when their key
     * is present, so a key missing from a later call leaves the value from an earlier call in
     * place.
     */
    public final void init(Map map, final Context context) {
        if (context == null) {
            return;
        }
        if (map != null) {
            if (map.containsKey(StringDecoder.decode("", ""))) {
                this.appId = (String) map.get(StringDecoder.decode("", ""));
            }
            if (map.containsKey(StringDecoder.decode("", ""))) {
                this.appKey = (String) map.get(StringDecoder.decode("", ""));
            }
            if (map.containsKey(StringDecoder.decode("", ""))) {
                this.sessionId = (String) map.get(StringDecoder.decode("", ""));
            }
            if (map.containsKey(StringDecoder.decode("", ""))) {
                this.region = (String) map.get(StringDecoder.decode("", ""));
            }
            if (map.containsKey(StringDecoder.decode("", ""))) {
                this.extraInfo = (String) map.get(StringDecoder.decode("", ""));
            }
        }
        // The application context is stored, not the caller's context, so an Activity passed in is
        // not kept alive by this singleton.
        this.context = context.getApplicationContext();
        // These setters run on every init call, even after initialized is true, so SdkController
        // always receives the latest credentials.
        SdkController.getInstance().setContext(this.context);
        SdkController.getInstance().setAppId(this.appId);
        SdkController.getInstance().setAppKey(this.appKey);
        SdkController.getInstance().setSessionId(this.sessionId);
        SdkController.getInstance().setRegion(this.region);
        SdkController.getInstance().registerSettingListener(new BaseController.Callback() {

            @Override
            public final void onStart(String str) {
            }

            @Override
            public final void onFailed(String str, String str2) {
            }

            @Override
            public final void onSuccess(SdkConfig sdkConfig) {
            }
        }, this.handler);
        // Domain config and NetworkClient each have their own try block, so a failure in one is
        // logged and the rest of init still runs.
        try {
            DomainConfig.getInstance().applyRemoteConfig();
        } catch (Throwable th) {
            String tag = StringDecoder.decode("", "");
            Logger2.log(tag, th.getMessage());
        }
        try {
            NetworkClient.init(this.context);
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode("", ""), e.getMessage());
        }
        if (this.initialized) {
            return;
        }
        ConnectionUtils.init(this.context);
        final Context applicationContext = this.context.getApplicationContext();
        try {
            // Identifier sync: a non-empty pair read from the store overwrites CommonConstants and
            // LocalStore. When the store is empty but CommonConstants (loaded from LocalStore if
            // both are blank) has a value, that pair is written to the store. When both are empty,
            // nothing is written.
            if (this.kvStore == null) {
                try {
                    this.kvStore = new FastKV.Builder(DirectoryManager.getPath(DirectoryType.COMMON), CodecUtils.encode(StringDecoder.decode("", ""))).build();
                } catch (Exception e) {
                    this.kvStore = null;
                }
            }
            if (this.kvStore != null) {
                String string = this.kvStore.getString(CodecUtils.encode(StringDecoder.decode("", "")), "");
                String string2 = this.kvStore.getString(CodecUtils.encode(StringDecoder.decode("", "")), "");
                // Both ids must be empty before they are reloaded from LocalStore, so a value
                // already present in either one is kept as it is.
                if (TextUtils.isEmpty(CommonConstants.primaryId) && TextUtils.isEmpty(CommonConstants.secondaryId)) {
                    CommonConstants.primaryId = LocalStore.getInstance().getString(StringDecoder.decode("", ""));
                    CommonConstants.secondaryId = LocalStore.getInstance().getString(StringDecoder.decode("", ""));
                }
                // The store counts as empty only when both strings are empty; if just one is set,
                // both CommonConstants values are replaced, and the missing one becomes an empty
                // string.
                if (TextUtils.isEmpty(string) && TextUtils.isEmpty(string2)) {
                    if (!TextUtils.isEmpty(CommonConstants.primaryId) || !TextUtils.isEmpty(CommonConstants.secondaryId)) {
                        this.kvStore.putString(CodecUtils.encode(StringDecoder.decode("", "")), CommonConstants.primaryId);
                        this.kvStore.putString(CodecUtils.encode(StringDecoder.decode("", "")), CommonConstants.secondaryId);
                    }
                } else {
                    CommonConstants.primaryId = string;
                    CommonConstants.secondaryId = string2;
                    LocalStore.getInstance().putString(StringDecoder.decode("", ""), CommonConstants.primaryId);
                    LocalStore.getInstance().putString(StringDecoder.decode("", ""), CommonConstants.secondaryId);
                }
            } else {
                // Fallback used when the key-value store could not be built; it applies the same
                // sync rules through SharedPreferences opened with mode 0 (private), and edits are
                // committed with apply, which writes asynchronously.
                String string3 = "";
                String string2;
                SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(CodecUtils.encode(StringDecoder.decode("", "")), 0);
                if (sharedPreferences != null) {
                    string3 = sharedPreferences.getString(CodecUtils.encode(StringDecoder.decode("", "")), "");
                    string2 = sharedPreferences.getString(CodecUtils.encode(StringDecoder.decode("", "")), "");
                } else {
                    string2 = "";
                }
                if (TextUtils.isEmpty(CommonConstants.primaryId) && TextUtils.isEmpty(CommonConstants.secondaryId)) {
                    CommonConstants.primaryId = LocalStore.getInstance().getString(StringDecoder.decode("", ""));
                    CommonConstants.secondaryId = LocalStore.getInstance().getString(StringDecoder.decode("", ""));
                }
                if (TextUtils.isEmpty(string3) && TextUtils.isEmpty(string2)) {
                    if (!TextUtils.isEmpty(CommonConstants.primaryId) || !TextUtils.isEmpty(CommonConstants.secondaryId)) {
                        if (sharedPreferences != null) {
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.putString(CodecUtils.encode(StringDecoder.decode("", "")), CommonConstants.primaryId);
                            edit.putString(CodecUtils.encode(StringDecoder.decode("", "")), CommonConstants.secondaryId);
                            edit.apply();
                        }
                    }
                } else {
                    CommonConstants.primaryId = string3;
                    CommonConstants.secondaryId = string2;
                    LocalStore.getInstance().putString(StringDecoder.decode("", ""), CommonConstants.primaryId);
                    LocalStore.getInstance().putString(StringDecoder.decode("", ""), CommonConstants.secondaryId);
                }
            }
        } catch (Throwable th2) {
            // Any Throwable during identifier sync is logged with its stack trace, and init still
            // goes on to schedule the background tasks.
            String tag = StringDecoder.decode("", "");
            Logger2.logError(tag, th2.getMessage(), th2);
        }
        try {
            // Two independent jobs go to the cached pool: one starts the reflective component and
            // then the setting-driven components; the other, StartReportTask, loads settings and
            // flushes stored reports.
            ExecutorPools.getCachedPool().execute(new Runnable() {
                @Override
                public final void run() {
                    invokeReflectedComponent(ReportManager.this);
                    loadPluginsFromSetting(ReportManager.this);
                }
            });
            ExecutorPools.getCachedPool().execute(new StartReportTask(this));
            ImageLoadReporter.initialize();
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        // Set even when scheduling the jobs threw, so later init calls do not try the one-time
        // section again.
        this.initialized = true;
        DeviceUtils.initDeviceInfo(context);
        // The value read from the cached config, or the default config, is used as a delay in
        // milliseconds; when it equals 1300 no refresh is posted, and with 5000
        // DeviceUtils.updateDeviceInfo runs on the main handler 5000 ms later.
        long maxDimension = ConfigCache.getInstance().getConfigOrDefault(this.appId).getMaxDimension();
        if (maxDimension != 1300L) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    DeviceUtils.updateDeviceInfo(context);
                }
            }, maxDimension);
        }
    }

    /**
     * Walks the placement list of the cached settings for the current app id. Entries with code
     * 287 create a component only when the manager has a context, entries with code 94 always
     * create one, and other codes are skipped. A component is built with an empty string and the
     * entry's value, then its no-argument method is invoked. Any Throwable ends the whole loop, so
     * the remaining entries are not handled.
     */
    public static void loadPluginsFromSetting(ReportManager manager) {
        try {
            CampaignSettings setting = ConfigCache.getInstance().getConfig(SdkController.getInstance().getAppId());
            if (setting != null) {
                List<CodeEntry> entries = setting.getPlacementList();
                if (entries != null && entries.size() > 0) {
                    // Instantiate and start the optional components configured by code
                    for (CodeEntry entry : entries) {
                        if (entry.getCode() == 287) {
                            Class<?> pluginClass = Class.forName(StringDecoder.decode("", ""));
                            if (manager.context != null) {
                                Object plugin = pluginClass.getConstructor(String.class, String.class).newInstance("", entry.getValue());
                                if (plugin != null) {
                                    pluginClass.getMethod(StringDecoder.decode("", "")).invoke(plugin);
                                }
                            }
                            continue;
                        }
                        if (entry.getCode() == 94) {
                            Class<?> pluginClass = Class.forName(StringDecoder.decode("", ""));
                            Object plugin = pluginClass.getConstructor(String.class, String.class).newInstance("", entry.getValue());
                            if (plugin != null) {
                                pluginClass.getMethod(StringDecoder.decode("", "")).invoke(plugin);
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            if (MBridgeConstans.DEBUG) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Returns at once unless the SDK reports load status COMPLETED. Otherwise params and loadType
     * are stored even if the method returns early later. Only when the map contains the checked
     * key with value 0 is the component created by reflection and called with the map and type.
     */
    public final void startPluginWithParams(Map<String, Object> map, int type) {
        if (MBridgeSDKFactory.getMBridgeSDK().getStatus() != MBridgeSDK.PLUGIN_LOAD_STATUS.COMPLETED) {
            Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        this.params = map;
        this.loadType = type;
        SdkController.getInstance().getAppId();
        if (map != null) {
            if (this.adapter == null) {
                this.adapter = new StringConstants();
            }
            Map<String, Object> pluginParams;
            int pluginType;
            try {
                Map<String, Object> currentParams = this.params;
                if (currentParams == null || currentParams.size() <= 0 || !this.params.containsKey(StringDecoder.decode("", ""))) {
                    return;
                }
                // A value that is not an Integer throws ClassCastException here; the exception is
                // printed and the method returns.
                int intValue = (Integer) this.params.get(StringDecoder.decode("", ""));
                if (intValue != 0) {
                    // Values 1 and 2 return silently, while any other non-zero value is logged
                    // before returning.
                    if (1 == intValue || 2 == intValue) {
                        return;
                    }
                    Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    return;
                }
                pluginParams = this.params;
                pluginType = this.loadType;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Reflection failures, such as a missing class or method, are caught and ignored, so
            // the caller gets no sign that the call failed.
            try {
                Class<?> cls = Class.forName(StringDecoder.decode("", ""));
                Object plugin = cls.newInstance();
                cls.getMethod(StringDecoder.decode("", ""), Map.class, int.class).invoke(plugin, pluginParams, pluginType);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Gets an instance from a static no-argument method and then calls a declared no-argument
     * method on it; any Throwable, including a missing class, is logged with its stack trace
     * instead of being thrown.
     */
    public static void invokeReflectedComponent(ReportManager manager) {
        try {
            Class<?> componentClass = Class.forName(StringDecoder.decode("", ""));
            Object component = componentClass.getMethod(StringDecoder.decode("", "")).invoke(null);
            componentClass.getDeclaredMethod(StringDecoder.decode("", "")).invoke(component);
        } catch (Throwable th) {
            Logger2.logError(StringDecoder.decode("", ""), th.getMessage(), th);
        }
    }

    /**
     * Applies the cached settings for appId and then, when allowed, asks for fresh ones. With
     * settings, the country and region codes go into the constants, and each host is replaced only
     * when non-empty and is followed by its refresh call. Without settings, the UrlConfig defaults
     * are used.
     */
    public static void loadSettings(final ReportManager manager, final String appId) {
        if (ConfigCache.getInstance() != null) {
            ConfigCache configCache = ConfigCache.getInstance();
            if (configCache != null) {
                CampaignSettings setting = configCache.getConfig(appId);
                if (setting != null) {
                    MBridgeConstans.OMID_JS_SERVICE_URL = setting.getCountryCode();
                    MBridgeConstans.OMID_JS_H5_URL = setting.getRegionCode();
                    if (!TextUtils.isEmpty(setting.getCdnUrl())) {
                        DomainConfig.getInstance().settingHost = setting.getCdnUrl();
                        DomainConfig.getInstance().refreshHttpUrls();
                    }
                    if (!TextUtils.isEmpty(setting.getBaseUrl())) {
                        DomainConfig.getInstance().tcpSettingHost = setting.getBaseUrl();
                        DomainConfig.getInstance().refreshTcpUrls();
                    }
                } else {
                    MBridgeConstans.OMID_JS_SERVICE_URL = UrlConfig.serviceUrl;
                    MBridgeConstans.OMID_JS_H5_URL = UrlConfig.h5Url;
                }
            }
            // A request is made only when both canRefresh and checkFrequency pass for appId;
            // otherwise the settings already applied above stay in effect.
            if (ConfigCache.getInstance().canRefresh(appId) && ConfigCache.getInstance().checkFrequency(appId, 1, null)) {
                // The first time the stored int is 0, it is set to 1, and the request is delayed
                // by 350 ms on the main handler if the device id is still empty. Later runs
                // request immediately, and so does any Throwable on this path.
                if (LocalStore.getInstance().getInt(StringDecoder.decode("", ""), 0) == 0) {
                    try {
                        LocalStore.getInstance().putInt(StringDecoder.decode("", ""), 1);
                        if (TextUtils.isEmpty(DeviceIdUtils.getDeviceId())) {
                            manager.handler.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    new SettingsRequester().requestSettings(getContext(manager), appId, getAppKey(manager));
                                }
                            }, 350L);
                        } else {
                            new SettingsRequester().requestSettings(manager.context, appId, manager.appKey);
                        }
                    } catch (Throwable th) {
                        new SettingsRequester().requestSettings(manager.context, appId, manager.appKey);
                    }
                } else {
                    new SettingsRequester().requestSettings(manager.context, appId, manager.appKey);
                }
            }
        }
    }

    /**
     * Static accessor used by StartReportTask and the delayed request Runnable to read the private
     * context.
     */
    public static Context getContext(ReportManager manager) {
        return manager.context;
    }

    public static String getAppKey(ReportManager manager) {
        return manager.appKey;
    }
}
