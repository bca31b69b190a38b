/*
 * Static checks of the device: whether an su binary exists at one of six fixed paths, whether the
 * ADB_ENABLED global setting is 1, and whether Build fields carry known emulator markers.
 */
package com.anythink.core.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

/** Facts about the device environment that requests carry: rooted, USB debugging on, emulator. */
public final class EnvironmentUtil {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su",
            "/data/local/xbin/su", "/data/local/bin/su"};

    /** An su binary is present. */
    public static boolean hasPrimaryFlag(Context context) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** USB debugging is switched on. */
    public static boolean hasSecondaryFlag(Context context) {
        try {
            // An absent setting reads as 0, and any failure, such as a null context, reads as
            // false.
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isEmulator() {
        // Any single match returns true; the checks are plain substring and prefix tests on the
        // Build fields.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }
}
