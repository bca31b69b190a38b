/*
 * Turns dp and px using the display metrics of the given context, or else the SDK context. When
 * neither exists it assumes density 1 and 160 dpi and gives 0 for the screen size. It also wraps
 * per-unit values held in UnitCache and offers small JSON, URL and package checks. Dropped offers
 * are reported through ErrorReporter as campaign errors.
 */
package com.mbridge.msdk.foundation.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.cache.UnitCache;
import com.mbridge.msdk.foundation.same.report.ErrorReporter;

import java.io.File;
import java.util.Locale;

import org.json.JSONObject;

/** Screen density conversions and the small campaign/JSON helpers the loaders share. */
public final class DensityUtils {
    public static final String UNIT_EXTRA = "unit_extra";
    public static final String UNIT_KEY = "unit_key";
    public static final String UNIT_PARAM = "unit_param";
    public static final String UNIT_DATA = "unit_data";
    public static final String UNIT_SETTING = "unit_setting";
    public static final String USER_ID = "user_id";
    public static final String ORIENTATION = "orientation";

    private DensityUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        Context c = context != null ? context : SdkController.getInstance().getContext();
        return c == null ? null : c.getResources().getDisplayMetrics();
    }

    public static float getDensity(Context context) {
        DisplayMetrics dm = metrics(context);
        // Without any context the density is taken as 1, so dp and px are equal.
        return dm == null ? 1f : dm.density;
    }

    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 and truncates to round. Example: 10 dp at density 2.75 gives 27.5 + 0.5, which
        // is 28 px.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    /** px to dp, as click positions are reported. */
    public static int convertPositionValue(Context context, float px) {
        // Example: 100 px at density 2.75 gives 36.36 + 0.5, which is 36 dp. Truncation goes
        // toward zero, so negative values round differently.
        return (int) (px / getDensity(context) + 0.5f);
    }

    /** dp back to px. */
    public static int convertBackValue(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getDensityDpi() {
        DisplayMetrics dm = metrics(null);
        // The fallback of 160 dpi maps to "mdpi".
        return dm == null ? DisplayMetrics.DENSITY_DEFAULT : dm.densityDpi;
    }

    /** The density bucket: ldpi, mdpi, hdpi, xhdpi, xxhdpi or xxxhdpi. */
    public static String getDensityName() {
        int dpi = getDensityDpi();
        // The bounds are 120, 160, 240, 320 and 480 dpi. Example: 420 dpi gives "xxhdpi", and 560
        // dpi gives "xxxhdpi".
        if (dpi <= DisplayMetrics.DENSITY_LOW) return "ldpi";
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) return "mdpi";
        if (dpi <= DisplayMetrics.DENSITY_HIGH) return "hdpi";
        if (dpi <= DisplayMetrics.DENSITY_XHIGH) return "xhdpi";
        if (dpi <= DisplayMetrics.DENSITY_XXHIGH) return "xxhdpi";
        return "xxxhdpi";
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm == null ? 0 : dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm == null ? 0 : dm.heightPixels;
    }

    /** The device token that bid requests sign: the Android id. */
    public static String getDeviceToken() {
        return DeviceUtils.getAndroidId();
    }

    public static String getOrientation(Context context, String unitId) {
        String stored = UnitCache.get(unitId, ORIENTATION);
        // An orientation stored for the unit wins. Otherwise the device's current orientation is
        // returned as text.
        return TextUtils.isEmpty(stored) ? String.valueOf(DeviceUtils.getOrientation(context)) : stored;
    }

    public static String getUnitExtra(String unitId) {
        // Each of these getters returns the UnitCache value stored for the unit under its key.
        return UnitCache.get(unitId, UNIT_EXTRA);
    }

    public static String getUnitKey(String unitId) {
        return UnitCache.get(unitId, UNIT_KEY);
    }

    public static String getUnitParam(Context context, String unitId) {
        return UnitCache.get(unitId, UNIT_PARAM);
    }

    public static String getUnitData(Context context, String unitId) {
        return UnitCache.get(unitId, UNIT_DATA);
    }

    public static String getUnitSetting(Context context, String unitId) {
        return UnitCache.get(unitId, UNIT_SETTING);
    }

    public static String getUserId(Context context, String unitId) {
        return UnitCache.get(unitId, USER_ID);
    }

    public static String formatDouble(double value) {
        // Locale.US keeps a dot as the decimal mark in every locale. Example: 3.14159 gives
        // "3.14".
        return String.format(Locale.US, "%.2f", value);
    }

    /** A template config value as it goes into a report line (never null). */
    public static String formatValue(String value) {
        // Only "\n" is removed; "\r" stays.
        return value == null ? "" : value.replace("\n", "");
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isValidObject(JSONObject json) {
        // An empty object counts as invalid.
        return json != null && json.length() > 0;
    }

    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** Sets key to value in a JSON string (unchanged when it isn't JSON). */
    public static String replaceValue(String json, String key, String value) {
        try {
            // Null or non-object text throws and is returned unchanged. With org.json, a null
            // value removes the key.
            JSONObject o = new JSONObject(json);
            o.put(key, value);
            return o.toString();
        } catch (Exception e) {
            return json;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) return false;
        try {
            // A package that is not found throws, which gives false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** An app-install offer: its "installed" state (rtins type) has to be looked up on the device. */
    public static boolean isRtinsCampaign(CampaignEx campaign) {
        // Any offer with a non-empty package name counts, whatever else it holds.
        return campaign != null && !TextUtils.isEmpty(campaign.getPackageName());
    }

    /** Reports an offer the loader dropped, with the reason. */
    public static void reportCampaignFiltered(String unitId, CampaignEx campaign, String reason) {
        if (campaign == null) return;
        try {
            // Sent under the campaign error key, with the offer's request ids and the reason.
            new ErrorReporter(SdkController.getInstance().getContext())
                    .report(campaign.getRequestId(), campaign.getRequestIdNotice(), campaign.getId(), unitId, reason);
        } catch (Exception e) {
            Logger2.e("", e.getMessage());
        }
    }

    public static BitmapDrawable toBitmapDrawable(String path) {
        // A missing file gives null before any decoding is tried.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) return null;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // A file that cannot be decoded as an image also gives null.
        return bitmap == null ? null : new BitmapDrawable(bitmap);
    }
}
