package com.anythink.expressad.foundation.util;

import android.graphics.Rect;
import android.view.View;

/** Whether a view can be seen on screen. */
public final class VisibilityUtils {
    private VisibilityUtils() {
    }

    /** The view is missing, not shown, or has no part of it on screen. */
    public static boolean isCovered(View view) {
        if (view == null || !view.isShown()) {
            return true;
        }
        return !view.getGlobalVisibleRect(new Rect());
    }
}
