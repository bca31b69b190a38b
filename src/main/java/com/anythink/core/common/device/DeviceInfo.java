/*
 * Gathers device and app facts for requests through static methods over process-wide cached
 * fields. loadIds reads the Android id and the install id, and loadExtraIds reads the advertising
 * id by reflection. refreshIds clears the Android id and runs both loaders again. Many getters
 * read Build, Settings, PackageManager or system services on each call and return a fallback value
 * instead of throwing. Several of them use SdkManager's app context when no context is passed.
 * getTrackers also writes per-key timestamps into the same prefs file that holds the install id.
 */
package com.anythink.core.common.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.anythink.core.ad.AdConfig;
import com.anythink.core.ad.ConfigStore;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.DailyCache;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

/** Facts about this device and app that requests carry; ids are read once and cached. */
public final class DeviceInfo {
    private static final String PREFS = "device_ids";
    private static final String KEY_UNIQUE_ID = "uid";
    /**
     * Joined with a policy key to form that key's timestamp name; for example, key "a" is timed
     * under "tracker_time_a".
     */
    private static final String KEY_TRACKER_TIME = "tracker_time_";
    /** Classes of ad and measurement SDKs whose presence is reported. */
    private static final String[] KNOWN_SDK_CLASSES = {
            "com.google.android.gms.ads.identifier.AdvertisingIdClient", "com.adjust.sdk.Adjust",
            "com.appsflyer.AppsFlyerLib"};

    /**
     * Null means not yet read, and an empty string means read but unavailable, so Settings is
     * queried at most once until refreshIds clears it.
     */
    private static volatile String androidId;
    /**
     * These are volatile so a value written by loadExtraIds on another thread is seen by readers;
     * each starts as an empty string.
     */
    private static volatile String advertisingId = "";
    private static volatile String oaid = "";
    private static volatile String storedId = "";
    /**
     * Stays false until loadExtraIds gets the advertising id info.
     */
    private static volatile boolean limitAdTracking;

    public static boolean isLimitAdTracking() {
        return limitAdTracking;
    }

    private DeviceInfo() {
    }

    /** Reads the ids that need no background work. */
    public static void loadIds(Context context) {
        if (context == null) {
            return;
        }
        getAndroidId(context);
        initUniqueId(context);
    }

    /** Reads the ids that may block (advertising id). */
    public static void loadExtraIds(Context context) {
        if (context == null) {
            return;
        }
        try {
            // Looks up the first KNOWN_SDK_CLASSES entry by name, so the app needs no compile-time
            // dependency on it. When the class is absent, the exception is swallowed and both
            // values keep what they held.
            Class<?> client = Class.forName(KNOWN_SDK_CLASSES[0]);
            Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            Object id = info == null ? null : info.getClass().getMethod("getId").invoke(info);
            // A null id keeps the previous advertising id, yet limitAdTracking below is still
            // overwritten.
            if (id != null) {
                advertisingId = String.valueOf(id);
            }
            Object limited = info == null ? null : info.getClass().getMethod("isLimitAdTrackingEnabled").invoke(info);
            // Boolean.TRUE.equals treats a null result as false.
            limitAdTracking = Boolean.TRUE.equals(limited);
        } catch (Throwable ignored) {
        }
    }

    public static void refreshIds(Context context) {
        // Clearing the field forces getAndroidId to read Settings again. storedId is not cleared,
        // so the install id stays the same.
        androidId = null;
        loadIds(context);
        loadExtraIds(context);
    }

    /** An id of this install, made once and kept in prefs. */
    public static String initUniqueId(Context context) {
        // Resolves in three steps: the cached field, then the prefs value, then a new random UUID
        // written to prefs. The same id therefore survives restarts until the app data is cleared.
        // With a null context and nothing cached, the initial empty field is returned.
        if (TextUtils.isEmpty(storedId) && context != null) {
            String id = CacheStore.getString(context, PREFS, KEY_UNIQUE_ID, "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                CacheStore.putString(context, PREFS, KEY_UNIQUE_ID, id);
            }
            storedId = id;
        }
        return storedId;
    }

    public static String getStoredId() {
        return storedId;
    }

    public static String getAndroidId(Context context) {
        if (androidId == null && context != null) {
            try {
                String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // A null from Settings is stored as "", so a device without an Android id is not
                // queried again.
                androidId = id == null ? "" : id;
            } catch (Throwable e) {
                androidId = "";
            }
        }
        // Covers a null context when nothing has been read yet.
        return androidId == null ? "" : androidId;
    }

    public static String getAndroidId() {
        return getAndroidId(SdkManager.getInstance().getAppContext());
    }

    /** The id requests send for the device: its Android id. */
    public static String getAid(Context context) {
        return getAndroidId(context);
    }

    public static String getAdvertisingId(Context context) {
        // The context is not used; the value is whatever loadExtraIds last stored.
        return advertisingId;
    }

    public static String getOaid() {
        return oaid;
    }

    public static String getOaid(Context context) {
        return oaid;
    }

    /** Hardware identifiers are not readable by apps on current Android versions. */
    public static String getImei(Context context) {
        return "";
    }

    public static String getMeid(Context context) {
        return "";
    }

    public static String getMacAddress(Context context) {
        return "";
    }

    public static String getBluetoothMac(Context context) {
        return "";
    }

    public static String getSerial() {
        return "";
    }

    public static String getOsVersion() { return Build.VERSION.RELEASE; }
    public static String getSdkVersion() { return String.valueOf(Build.VERSION.SDK_INT); }
    public static String getBrand() { return Build.BRAND; }
    public static String getManufacturer() { return Build.MANUFACTURER; }
    public static String getModel() { return Build.MODEL; }
    public static String getBoard() { return Build.BOARD; }
    public static String getBootloader() { return Build.BOOTLOADER; }
    public static String getBuildFlavor() { return Build.PRODUCT; }
    public static String getBuildTags() { return Build.TAGS; }
    public static String getBuildType() { return Build.TYPE; }
    public static String getCodename() { return Build.VERSION.CODENAME; }
    public static String getDisplay() { return Build.DISPLAY; }
    public static String getHardware() { return Build.HARDWARE; }
    public static String getHardwareId() { return Build.ID; }
    public static String getHost() { return Build.HOST; }
    public static String getIncremental() { return Build.VERSION.INCREMENTAL; }
    public static String getRadio() { return Build.getRadioVersion(); }
    public static String getUser() { return Build.USER; }
    public static String getCpuInfo() { return TextUtils.join(",", Build.SUPPORTED_ABIS); }

    public static String getDeviceName(Context context) {
        try {
            // Uses the user-set device name, and falls back to the model when that name is empty
            // or cannot be read.
            String name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
            return TextUtils.isEmpty(name) ? Build.MODEL : name;
        } catch (Throwable e) {
            return Build.MODEL;
        }
    }

    public static long getUptime() {
        // Milliseconds since boot, including time spent asleep.
        return SystemClock.elapsedRealtime();
    }

    /** 1 when USB debugging is on. */
    public static int getAdbState() {
        try {
            Context context = SdkManager.getInstance().getAppContext();
            // The setting defaults to 0 when unset, and any failure, such as a missing app
            // context, also gives 0.
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        } catch (Throwable e) {
            return 0;
        }
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details; an unknown package throws
            // NameNotFoundException, which is caught and gives null.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context, context.getPackageName());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context, context.getPackageName());
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /** Version code of the installed package {@code packageName}, or "" when it is not installed. */
    public static String getVersionCodeOf(Context context, String packageName) {
        // A null context or an empty name gives "" without asking PackageManager.
        PackageInfo info = context == null || TextUtils.isEmpty(packageName) ? null : packageInfo(context, packageName);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getInstallerPackageName2(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            // A null installer, for example when none is recorded for the package, becomes "".
            return installer == null ? "" : installer;
        } catch (Throwable e) {
            return "";
        }
    }

    /** The store the app came from. */
    public static String getChannelId() {
        Context context = SdkManager.getInstance().getAppContext();
        return context == null ? "" : getInstallerPackageName2(context);
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Gives width by height in pixels for the current orientation, such as "1080x2340"; unlike
        // getScreenDensity it throws on a null context.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static float getScreenDensity(Context context) {
        return context == null ? 0f : context.getResources().getDisplayMetrics().density;
    }

    /** 1 portrait, 2 landscape (Configuration's values). */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static boolean isLandscape(Context context) {
        return getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The connectivity type of the active network (ConnectivityManager's numbers), -1 when offline. */
    public static String getNetworkTypeName(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // For example, 1 for Wi-Fi or 0 for mobile; a network that exists but is not connected
            // counts as offline and gives "-1".
            return String.valueOf(info == null || !info.isConnected() ? -1 : info.getType());
        } catch (Throwable e) {
            return "-1";
        }
    }

    private static String networkOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The operator code is the MCC digits followed by the MNC digits, such as "310260".
            String operator = tm == null ? null : tm.getNetworkOperator();
            return operator == null ? "" : operator;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getMcc(Context context) {
        return getMcc(networkOperator(context));
    }

    /** The country code part of an operator code. */
    public static String getMcc(String operator) {
        // "310260" gives "310"; a code shorter than three characters gives "".
        return operator != null && operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    public static String getMnc(Context context) {
        String operator = networkOperator(context);
        // "310260" gives "260"; a code of exactly three characters gives "".
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    public static String buildUserAgent() {
        // Reads the VM's http.agent property, or "" when it is unset.
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    /** The device's operator code, as the app settings' custom value. */
    public static String getCustomValue() {
        Context context = SdkManager.getInstance().getAppContext();
        return context == null ? "" : networkOperator(context);
    }

    /** The class named {@code className}, or null when it is not in the app. */
    public static Object getReflectedObject(String className) {
        try {
            // Class.forName also initialises the class; a result that is not null means the class
            // can be loaded by this app.
            return TextUtils.isEmpty(className) ? null : Class.forName(className);
        } catch (Throwable e) {
            return null;
        }
    }

    /** Names of the known SDK classes present in the app. */
    public static String getReflectedValue() {
        List<String> present = new ArrayList<>();
        for (String name : KNOWN_SDK_CLASSES) {
            if (getReflectedObject(name) != null) {
                present.add(name);
            }
        }
        // Joins the names in KNOWN_SDK_CLASSES order; for example, only Adjust present gives
        // "com.adjust.sdk.Adjust", and none present gives "".
        return TextUtils.join(",", present);
    }

    public static boolean hasKnownSdk() {
        return !TextUtils.isEmpty(getReflectedValue());
    }

    public static boolean hasPermission(Context context) {
        // True only when READ_PHONE_STATE is granted to this process or its caller.
        return context != null && context.checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Screen and locale facts as one JSON object. */
    public static JSONObject getDeviceParams() {
        JSONObject json = new JSONObject();
        Context context = SdkManager.getInstance().getAppContext();
        try {
            // If any put fails, the catch keeps the keys already added, so the object may be
            // partial but is never null.
            json.put("os", getOsVersion()).put("model", getModel()).put("brand", getBrand())
                    .put("lang", getLanguage(context)).put("tz", getTimeZone());
            // The screen keys need the app context, while language and time zone come from JVM
            // defaults.
            if (context != null) {
                json.put("screen", getScreenSize(context)).put("density", getScreenDensity(context));
            }
        } catch (Throwable ignored) {
        }
        return json;
    }

    /** Device facts as JSON text. */
    public static String getExtras() {
        return getDeviceParams().toString();
    }

    public static String getExtraInfo() {
        return getCpuInfo();
    }

    /** Device facts allowed under the app's privacy settings (those of {@link #getDeviceParams()}). */
    public static JSONObject getExtraInfo(Context context) {
        return getDeviceParams();
    }

    /**
     * Version codes of the packages the app settings track (policy map: key to package name); each is read
     * again at most once a day.
     */
    public static List<DailyCache> getTrackers() {
        List<DailyCache> trackers = new ArrayList<>();
        Context context = SdkManager.getInstance().getAppContext();
        if (context == null) {
            return trackers;
        }
        AdConfig config = ConfigStore.getInstance(context).getConfig(SdkManager.getInstance().getAppId());
        Map<String, String> policy = config.getPolicyMap();
        if (policy == null) {
            return trackers;
        }
        for (Map.Entry<String, String> entry : policy.entrySet()) {
            String timeKey = KEY_TRACKER_TIME + entry.getKey();
            // A key that has never been stamped reads as 0, so its first call always counts as
            // stale.
            long last = CacheStore.getLong(context, PREFS, timeKey, 0L);
            // Each tracker gets the stamp read before this loop may renew it, so DailyCache sees
            // the previous time.
            trackers.add(new DailyCache(context, last, entry.getKey(), entry.getValue()));
            // The stamp is renewed only after more than 86,400,000 ms. A stamp 25 hours old is
            // replaced with now, while one 23 hours old is left, so each key's stamp moves at most
            // once a day.
            if (System.currentTimeMillis() - last > 24 * 60 * 60 * 1000) {
                CacheStore.putLong(context, PREFS, timeKey, System.currentTimeMillis());
            }
        }
        return trackers;
    }

    /**
     * File paths tested by detectRoot; the array is decoded once, when the class is initialised.
     */
    private static final String[] rootFilePaths = {codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", "")
    };

    public static String detectRoot() {
        try {
            boolean fileExists = false;
            // Stops at the first path that exists.
            for (String path : rootFilePaths) {
                if (new File(path).exists()) {
                    fileExists = true;
                    break;
                }
            }

            // Build.TAGS is checked for null before contains is called on it.
            boolean tagMatch = Build.TAGS != null && Build.TAGS.contains(codec.StringDecoder.decode(
                    "",
                    ""));

            // Either signal selects the first decoded result, and otherwise the second is
            // returned; any Throwable gives "".
            if (tagMatch || fileExists) {
                return codec.StringDecoder.decode("",
                        "");
            }

            return codec.StringDecoder.decode("",
                    "");
        } catch (Throwable ignore) {
            return "";
        }
    }

    public static String getCpuAbi() {
        try {
            String cpuAbi = Build.CPU_ABI;
            String cpuAbi2 = Build.CPU_ABI2;
            // When a second ABI exists, it is appended after a decoded separator.
            if (!TextUtils.isEmpty(cpuAbi2)) {
                cpuAbi = cpuAbi + codec.StringDecoder.decode("",
                        "") + cpuAbi2;
            }
            if (cpuAbi != null) {
                return cpuAbi;
            }
        } catch (Throwable ignore) {
        }
        return "";
    }

    public static String getDeviceIdentifier(Context context) {
        // Reads one value through invokeReflectedString. Whether that value is non-empty and
        // contains a decoded marker picks which literal is decoded. A null value takes the second
        // branch.
        String state = invokeReflectedString(context,
                codec.StringDecoder.decode("",
                        ""));
        String result = codec.StringDecoder.decode(state != null && !TextUtils.isEmpty(state)
                && state.contains(codec.StringDecoder.decode("", "")) ? "" : "",
                "");
        return result;
    }

    public static String getIdentityState(Context context) {
        String state = invokeReflectedString(context,
                codec.StringDecoder.decode("",
                        ""));
        // equals is called on the decoded constant, so a null state simply fails the comparison
        // and selects the second result.
        if (codec.StringDecoder.decode("",
                "").equals(state)) {
            return codec.StringDecoder.decode("",
                    "");
        } else {
            return codec.StringDecoder.decode("",
                    "");
        }
    }

    public static String getBatteryLevel(Context context) {
        try {
            // A null manager or a failed cast is caught and gives "".
            BatteryManager manager = (BatteryManager) context.getSystemService(
                        codec.StringDecoder.decode("",
                                ""));
            int batteryLevel = manager.getIntProperty(
                    BatteryManager.BATTERY_PROPERTY_CAPACITY);
            return String.valueOf(batteryLevel);

        } catch (Throwable ignore) {
            return "";
        }
    }

    // "1" when charging or full while plugged into USB or AC, otherwise "2"
    public static String getChargingState(Context context) {
        int state = 2;
        try {
            // registerReceiver with a null receiver only returns the last sticky broadcast and
            // registers nothing, so nothing needs unregistering; a null intent throws, and the
            // state stays 2.
            Intent batteryStatusIntent = context.registerReceiver(null,
                    new IntentFilter(codec.StringDecoder.decode("", "")));
            int status = batteryStatusIntent.getIntExtra(codec.StringDecoder.decode("", ""),
                    -1);
            boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
            int chargePlug = batteryStatusIntent.getIntExtra(codec.StringDecoder.decode("", ""),
                    -1);
            // Wireless charging is not among the accepted plug types, so it reports "2".
            if (charging && (chargePlug == BatteryManager.BATTERY_PLUGGED_USB
                    || chargePlug == BatteryManager.BATTERY_PLUGGED_AC)) {
                state = 1;
            }
        } catch (Throwable ignore) {
        }
        return String.valueOf(state);
    }

    public static String getSystemState(Context context) {
        try {
            String title = System.getProperty(codec.StringDecoder.decode("",
                    ""));
            String version = System.getProperty(codec.StringDecoder.decode("",
                    ""));
            if (version == null) {
                version = codec.StringDecoder.decode("",
                        "");
            }

            // A value that is not numeric throws NumberFormatException, and the outer catch then
            // returns "".
            int codeInt = Integer.parseInt(version);
            if (!TextUtils.isEmpty(title) && codeInt != -1) {
                return codec.StringDecoder.decode("",
                        "");
            }
            return codec.StringDecoder.decode("",
                    "");
        } catch (Throwable ignore) {
        }
        return "";
    }

    // Calls a static String method of a class loaded by reflection; null on any failure
    private static String invokeReflectedString(Context context, String methodName) {
        if (context == null) {
            return null;
        }
        try {
            // The class is loaded through the app's class loader; a missing class or method lands
            // in the catch.
            Class<?> cls = context.getClassLoader().loadClass(codec.StringDecoder.decode("",
                    ""));
            Method reflectedMethod = cls.getMethod(codec.StringDecoder.decode("",
                    ""),
                    String.class);
            // cls is passed as the receiver, which a static method ignores.
            return (String) reflectedMethod.invoke(cls, methodName);
        } catch (Throwable ignore) {
            return null;
        }
    }

    private static boolean hasIdentityValue(Context context) {
        String id = invokeReflectedString(context,
                codec.StringDecoder.decode("",
                        ""));
        // A null from reflection counts as no value; otherwise the value must be non-empty and
        // contain a decoded marker.
        if (id == null) {
            return false;
        }
        return !TextUtils.isEmpty(id) && id.contains(codec.StringDecoder.decode("",
                ""));
    }

    public static String getNetworkState(Context context) {
        boolean hasNetwork = isNetworkConnected(context);
        // The connection check chooses which of two literals is decoded.
        return codec.StringDecoder.decode(hasNetwork ? "" : "",
                "");
    }

    private static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                    codec.StringDecoder.decode("", "")
            );
            if (manager == null) {
                return false;
            }
            // Only the VPN network type is asked for, so this returns true only while a VPN
            // network is connected; any other connection leaves it false.
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
            if (info != null) {
                isConnected = info.isConnected();
            }
        } catch (Exception ignore) {
        }
        return isConnected;
    }

    private static boolean isDeviceFlagSet(Context context) {
        String state = invokeReflectedString(context,
                codec.StringDecoder.decode("",
                        ""));
        // Compares the reflected value with a decoded constant; equals on the constant side means
        // a null state gives false.
        return codec.StringDecoder.decode("",
                "").equals(state);
    }
}
