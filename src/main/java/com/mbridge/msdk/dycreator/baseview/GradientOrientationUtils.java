/*
 * Maps a text value to a GradientDrawable orientation. It tries the enum names first, then a fixed
 * set of angles, and falls back to TOP_BOTTOM, which is also the result for null.
 */
package com.mbridge.msdk.dycreator.baseview;

import android.graphics.drawable.GradientDrawable;

/** A gradient's direction by name (TOP_BOTTOM, LEFT_RIGHT ...), or by angle (0, 45, 90 ...). */
public final class GradientOrientationUtils {
    private GradientOrientationUtils() {
    }

    public static GradientDrawable.Orientation getOrientation(String value) {
        if (value == null) return GradientDrawable.Orientation.TOP_BOTTOM;
        // Trimmed and upper-cased first, so " bl_tr " matches BL_TR.
        String v = value.trim().toUpperCase();
        for (GradientDrawable.Orientation o : GradientDrawable.Orientation.values()) {
            if (o.name().equals(v)) return o;
        }
        // Angles run counter-clockwise from left-to-right, and only these exact strings match, so
        // "270", "45.0" or "-90" fall to the default.
        switch (v) {
            case "0": return GradientDrawable.Orientation.LEFT_RIGHT;
            case "45": return GradientDrawable.Orientation.BL_TR;
            case "90": return GradientDrawable.Orientation.BOTTOM_TOP;
            case "135": return GradientDrawable.Orientation.BR_TL;
            case "180": return GradientDrawable.Orientation.RIGHT_LEFT;
            case "225": return GradientDrawable.Orientation.TR_BL;
            case "315": return GradientDrawable.Orientation.TL_BR;
            default: return GradientDrawable.Orientation.TOP_BOTTOM;
        }
    }
}
