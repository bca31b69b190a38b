/*
 * Static helpers that read device, app, locale, screen, battery, memory, storage and network facts
 * from Build, Settings, Locale and Android system services. Most of them turn failures into a
 * neutral result ("", 0 or -1) instead of throwing. The overloads without a Context use the
 * context held by SdkController. The Android ID and the user agent are cached in volatile fields
 * after their first read. initDeviceInfo fills those caches and the screen size, and
 * updateDeviceInfo clears the two caches first so both are read again.
 */
package com.mbridge.msdk.foundation.tools;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.same.CommonConstants;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Device and app facts for the request parameters: ids, app name/version, locale, screen,
 * network, battery, memory and storage. Values read once are cached; {@link #updateDeviceInfo} refreshes.
 */
public final class DeviceUtils {
    /** Network types: 0 unknown, 9 wifi, 2/3/4/5 mobile generations. */
    public static final int NETWORK_UNKNOWN = 0;
    /**
     * Returned for an active Wi-Fi connection. It also makes getNetworkTypeName answer "wifi".
     */
    public static final int NETWORK_WIFI = 9;
    /**
     * Null means the ID has not been read, or the last read failed or returned null. In those
     * cases the next getAndroidId call queries Settings again.
     */
    private static volatile String androidId;
    /**
     * Filled on the first getUserAgent call, which also copies it to CommonConstants.userAgent.
     * After a reset by updateDeviceInfo it is filled and copied again.
     */
    private static volatile String userAgent;
    /**
     * Stays -1 until setAppEnabledState is called, which tells "not checked yet" apart from the 0,
     * 1 and 2 states.
     */
    private static volatile int appEnabledState = -1;
    /**
     * Holds the last sizes written by updateScreen. Both sizes are 0 until a non-null context has
     * been seen.
     */
    private static volatile int screenWidth;
    private static volatile int screenHeight;

    private DeviceUtils() {
    }

    /**
     * When this returns null, each no-context overload falls back in its own way. getAndroidId
     * returns the cached value or "", getOrientation returns 0, getDeviceType returns 1, and the
     * battery, ringer and flags readers catch the failure.
     */
    private static Context ctx() {
        return SdkController.getInstance().getContext();
    }

    public static void init(Context context) {
        initDeviceInfo(context);
    }

    /**
     * Fills the caches in this order: Android ID, user agent, package name, then screen size. A
     * null context leaves everything untouched.
     */
    public static void initDeviceInfo(Context context) {
        if (context == null) return;
        getAndroidId(context);
        getUserAgent();
        // Only fills an empty package name, so a value set elsewhere is kept.
        if (TextUtils.isEmpty(CommonConstants.packageName)) CommonConstants.packageName = context.getPackageName();
        updateScreen(context);
    }

    public static void updateDeviceInfo(Context context) {
        if (context == null) return;
        // Clearing both caches is what forces the re-read; without it, initDeviceInfo would keep
        // the old values. The screen size needs no reset because updateScreen always overwrites
        // it.
        androidId = null;
        userAgent = null;
        initDeviceInfo(context);
    }

    private static void updateScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /** 1 = the app is enabled, 2 = disabled, 0 = not installed (as the settings start finds it). */
    public static void setAppEnabledState(int state) {
        appEnabledState = state;
    }

    public static int getCurrentState() {
        return appEnabledState;
    }

    public static String getAndroidId() {
        return getAndroidId(ctx());
    }

    public static String getAndroidId(Context context) {
        // Queries Settings only while nothing is cached. A thrown exception leaves the field null,
        // so the read is retried on the next call.
        if (androidId == null && context != null) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
            }
        }
        // Callers get "" rather than null when the ID is not available.
        return androidId == null ? "" : androidId;
    }

    public static String getDeviceId() {
        return getAndroidId();
    }

    public static String getOaid() {
        return CommonConstants.cachedOaid;
    }

    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // A null context or a PackageManager failure is caught and gives "".
            return String.valueOf(context.getPackageManager().getApplicationLabel(info));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 request no extra package data. Any failure gives null, which the version
            // getters turn into "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** 1 when the installed app's version code is at least {@code code}, else 0. */
    public static int getVersionStatus(Application app, int code) {
        // With an installed version code of 120 and code 100 this returns 1. If the package lookup
        // fails, the version is 0, so the result is 0 unless code is 0 or below.
        return getVersionCode(app) >= code ? 1 : 0;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBuildNumber() {
        return Build.DISPLAY;
    }

    public static String getCpuAbi() {
        // The first entry of SUPPORTED_ABIS is the most preferred ABI. An empty array gives "".
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /**
     * The context is not used; the result is "android " followed by the release string.
     */
    public static String getPlatform(Context context) {
        return "android " + Build.VERSION.RELEASE;
    }

    public static String getSystemInfo() {
        return Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT;
    }

    public static String getHardwareInfo(Context context) {
        // Joins the hardware name, the first ABI and the total memory in MB with commas; a failed
        // memory read contributes 0.
        return Build.HARDWARE + "," + getCpuAbi() + "," + getMemoryInfo(context);
    }

    public static String getEnvironmentInfo(Context context) {
        // The network part is the numeric code from getNetworkType, for example
        // "en_US,Europe/Berlin,9".
        return getLocale() + "," + getTimeZone() + "," + getNetworkType(context);
    }

    public static String getDeviceInfo(Context context) {
        JSONObject o = new JSONObject();
        try {
            // An exception partway through leaves only the keys put so far, so at worst "{}" is
            // returned.
            o.put("brand", getBrand()).put("model", getModel()).put("os", Build.VERSION.RELEASE)
                    .put("screen", getScreenSizeInfo(context)).put("network", getNetworkType(context));
        } catch (Exception ignored) {
        }
        return o.toString();
    }

    public static String getDeviceParam(Context context) {
        return getModel() + "," + Build.VERSION.RELEASE + "," + getNetworkType(context);
    }

    /** Bit 1: USB debugging is on. */
    public static int getDeviceFlags() {
        try {
            // Reads the global ADB setting with a default of 0. If the SdkController context is
            // null, the resulting exception is caught and 0 is returned.
            return Settings.Global.getInt(ctx().getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1 ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** 1 phone, 2 tablet. */
    public static int getDeviceType() {
        Context c = ctx();
        if (c == null) return 1;
        // The large and xlarge size classes count as a tablet (2). Small, normal and undefined
        // sizes count as a phone (1), as does a missing context.
        int size = c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }

    /** The UI mode type (normal, desk, car, television, appliance, watch). */
    public static int getDeviceTypeCode(Context context) {
        if (context == null) return 0;
        // The mask keeps only the UI mode type bits and drops the night-mode bits. A null context
        // gives 0.
        return context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
    }

    /**
     * Returns the same value as getOrientation(context).
     */
    public static int getDeviceValue(Context context) {
        return getOrientation(context);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLanguage(Context context) {
        // The context is not used; the result is the default locale's language.
        return getLanguage();
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** Offset from UTC in minutes. */
    public static int getTimeZoneOffset() {
        // getOffset includes daylight saving time at the current instant. For UTC+5:30 it gives
        // 19,800,000 ms, and dividing by 60000 gives 330.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }

    public static String getUserAgent() {
        if (userAgent == null) {
            // Uses the http.agent system property, or "" when it is absent.
            userAgent = System.getProperty("http.agent", "");
            CommonConstants.userAgent = userAgent;
        }
        return userAgent;
    }

    public static int getOrientation() {
        return getOrientation(ctx());
    }

    public static int getOrientation(Context context) {
        // A null context returns 0, the same value as Configuration.ORIENTATION_UNDEFINED.
        return context == null ? 0 : context.getResources().getConfiguration().orientation;
    }

    public static int getScreenWidth(Context context) {
        // With a context the size is re-read first. With null, the last stored width is returned,
        // or 0 if none was ever stored.
        if (context != null) updateScreen(context);
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (context != null) updateScreen(context);
        return screenHeight;
    }

    public static String getScreenSizeInfo(Context context) {
        // Reads the display metrics twice, once for each dimension; the result looks like
        // "1080x2340".
        return getScreenWidth(context) + "x" + getScreenHeight(context);
    }

    public static String getScreenResolution() {
        return getScreenSizeInfo(ctx());
    }

    public static float getDisplayDensity(Context context) {
        // Unlike most methods here, this one has no null check, so callers must pass a context.
        // DeviceInfo checks for null before calling it.
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getDisplayDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getBatteryLevel() {
        try {
            // Registering with a null receiver returns the sticky battery intent without keeping
            // any receiver registered.
            Intent i = ctx().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (i == null) return -1;
            int level = i.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = i.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Level 45 on a scale of 50 gives 90. A missing level or a scale of 0 gives -1, which
            // also avoids dividing by zero.
            return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
        } catch (Exception e) {
            return -1;
        }
    }

    public static int getRingerMode() {
        try {
            AudioManager am = (AudioManager) ctx().getSystemService(Context.AUDIO_SERVICE);
            // A missing AudioManager or any exception gives -1; otherwise the AudioManager ringer
            // mode is returned.
            return am == null ? -1 : am.getRingerMode();
        } catch (Exception e) {
            return -1;
        }
    }

    /** Total memory in MB. */
    public static int getMemoryInfo(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // Converts bytes to whole MB, so 6,000,000,000 bytes gives 5722. Any failure, such as
            // a null context, gives 0.
            return (int) (mi.totalMem / (1024 * 1024));
        } catch (Exception e) {
            return 0;
        }
    }

    /** Free internal storage: 1 under 1 GB, 2 under 8 GB, 3 more. */
    public static int getStorageLevel() {
        try {
            StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
            long free = fs.getAvailableBytes();
            // 1L << 30 bytes is 1 GiB, so 3 GiB free gives level 2. If StatFs fails, the result is
            // 0.
            return free < (1L << 30) ? 1 : free < (8L << 30) ? 2 : 3;
        } catch (Exception e) {
            return 0;
        }
    }

    private static TelephonyManager telephony(Context context) {
        try {
            // Returns null on failure; both callers treat null as "".
            return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSimOperator() {
        TelephonyManager tm = ctx() == null ? null : telephony(ctx());
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }

    public static String getCarrierName(Context context) {
        TelephonyManager tm = context == null ? null : telephony(context);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /** 9 wifi; 2, 3, 4, 5 for 2G..5G mobile; 0 unknown or offline. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = context == null ? null : activeNetwork(context);
        // No active network, or one that is not connected, counts as unknown (0).
        if (info == null || !info.isConnected()) return NETWORK_UNKNOWN;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return NETWORK_WIFI;
        // Connections that are neither Wi-Fi nor mobile also count as unknown (0).
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return NETWORK_UNKNOWN;
        // The five listed subtypes map to 2, LTE to 4 and NR to 5. Every other subtype, including
        // an unknown one, falls to 3.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return 3;
        }
    }

    public static int getNetworkCode() {
        return getNetworkType(ctx());
    }

    public static int getNetworkSubtype(Context context, int networkType) {
        // Returns the raw TelephonyManager subtype of the active network. It skips the lookup and
        // returns 0 when the code passed in is unknown or the context is null.
        NetworkInfo info = networkType == NETWORK_UNKNOWN || context == null ? null : activeNetwork(context);
        return info == null ? 0 : info.getSubtype();
    }

    public static String getNetworkTypeName(Context context, int networkType) {
        if (networkType == NETWORK_WIFI) return "wifi";
        if (networkType == NETWORK_UNKNOWN) return "unknown";
        NetworkInfo info = context == null ? null : activeNetwork(context);
        String sub = info == null ? null : info.getSubtypeName();
        // Looks up the active network again, so the name can differ from the code passed in. An
        // empty subtype name falls back to the code, so 3 gives "3g".
        return TextUtils.isEmpty(sub) ? networkType + "g" : sub;
    }

    public static String getNetworkInfo(Context context, int networkType) {
        // Returns, for example, "9,wifi" or "4,LTE".
        return networkType + "," + getNetworkTypeName(context, networkType);
    }

    /** 1 connected, 0 not. */
    public static int getNetworkState(Context context) {
        NetworkInfo info = context == null ? null : activeNetwork(context);
        // Returns 1 only for an active network that reports itself connected.
        return info != null && info.isConnected() ? 1 : 0;
    }

    public static String formatNetworkState(int state, Context context) {
        // Returns, for example, "1,9" for a connected state on Wi-Fi.
        return state + "," + getNetworkType(context);
    }
}
