/*
 * Builds the small view animations of the dynamic views. The swing and pulse methods return
 * repeating ObjectAnimators that are not yet started, so the caller must start them and later
 * cancel them. startEnterAnimation starts its fade itself through the view's ViewPropertyAnimator.
 */
package com.mbridge.msdk.video.dynview.animator;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/** The small animations of the dynamic views: swings, a pulse and a fade-in. */
public final class ViewAnimatorFactory {

    public ObjectAnimator createLeftAnimator(View view) {
        return swing(view, -8f);
    }

    public ObjectAnimator createRightAnimator(View view) {
        return swing(view, 8f);
    }

    /**
     * Rotates the view 0 → degrees → 0 over 800 ms and repeats without end. With -8 the view tips
     * 8 degrees one way and back on each cycle.
     */
    private static ObjectAnimator swing(View view, float degrees) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, degrees, 0f);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    /** A pulse that draws the eye to a button. */
    public ObjectAnimator createHighlightAnimator(View view) {
        // Only SCALE_X changes, 1 → 1.1 → 1 each second, so a 200 px wide button reaches 220 px at
        // the peak while its height stays the same.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.1f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    public void startEnterAnimation(View view, long durationMs) {
        if (view == null) {
            return;
        }
        // Alpha is forced to 0 first so the fade always starts from invisible, even for a view
        // that is already shown.
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(durationMs).start();
    }
}
