package com.mbridge.msdk.video.dynview.background.gradient;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Gives a view a rounded gradient background with a border. */
public final class GradientDrawableHelper {
    private GradientDrawableHelper() {
    }

    /** Colors are "#rrggbb" texts; one that does not parse leaves the background as it was. */
    public static void setGradientBackground(View view, float strokeWidth, float cornerRadius, String strokeColor, String[] colors,
            GradientDrawable.Orientation orientation) {
        if (view == null || colors == null || colors.length == 0) {
            return;
        }
        try {
            int[] parsed = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                parsed[i] = Color.parseColor(colors[i]);
            }
            GradientDrawable drawable = new GradientDrawable(orientation, parsed);
            drawable.setCornerRadius(cornerRadius);
            drawable.setStroke((int) strokeWidth, Color.parseColor(strokeColor));
            view.setBackground(drawable);
        } catch (IllegalArgumentException e) {
            // an unknown color: the view keeps its background
        }
    }
}
