/*
 * Two static device helpers: a one-line description of the device, and a sleep that never throws.
 */
package com.welvarix.ssdk;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public final class SdkUtils {
    /** The device in one line: maker, model, Android version and screen size. */
    public static String describe(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, a 1080 by 2340 screen on API 33 gives maker/model/33/1080x2340; the sizes
        // come from the display metrics of the context's resources.
        return Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.VERSION.SDK_INT + "/" + metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that Thread.sleep cleared, so the caller still sees the
            // interruption; the sleep returns early.
            Thread.currentThread().interrupt();
        }
    }
}
