/*
 * Formats the screen metrics as width, x, height, @ and dpi, for example 1080x2340@440.
 */
package com.welvarix.ssdk;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ContextData {
    /** The screen: width x height and density. */
    public static String read(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels + "@" + metrics.densityDpi;
    }
}
