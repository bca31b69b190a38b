package com.mbridge.msdk.foundation.tools;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mbridge.msdk.out.Campaign;

/** View helpers: detaching, the on-screen check, and the spinner shown while a click redirects. */
public final class ViewUtils {
    /** Tag of the spinner {@link #showLoading} adds. */
    public static final String LOADING_TAG = "mb_redirect_loading";

    private ViewUtils() {
    }

    /** Takes the view out of its parent, if it has one. */
    public static void removeFromParent(View view) {
        if (view == null) return;
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(view);
    }

    /**
     * Whether the view is hidden: not attached or shown, or at most {@code minVisiblePercent} percent of
     * it is on screen.
     */
    public static boolean isCovered(View view, int minVisiblePercent) {
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) return true;
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) return true;
        long visible = (long) rect.width() * rect.height();
        long total = (long) view.getWidth() * view.getHeight();
        return visible * 100 <= total * Math.max(0, minVisiblePercent);
    }

    /** Puts a spinner on top of {@code root} while the click of {@code campaign} redirects. */
    public static void showLoading(Campaign campaign, ViewGroup root) {
        if (campaign == null || root == null || root.findViewWithTag(LOADING_TAG) != null) return;
        ProgressBar bar = new ProgressBar(root.getContext());
        bar.setTag(LOADING_TAG);
        bar.setIndeterminate(true);
        if (root instanceof FrameLayout) {
            root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else {
            root.addView(bar);
        }
    }

    /** The redirection ended: the spinner goes. */
    public static void updateView(Campaign campaign, ViewGroup root) {
        if (root == null) return;
        View bar = root.findViewWithTag(LOADING_TAG);
        if (bar != null) root.removeView(bar);
    }
}
