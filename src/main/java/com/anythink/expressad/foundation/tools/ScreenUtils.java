/*
 * Reads the screen's pixel width, pixel height and density from the given context's resource
 * display metrics.
 */
package com.anythink.expressad.foundation.tools;

import android.content.Context;

/** Screen size and density. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A scale factor: 2.0 means one dp takes two pixels.
     */
    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
