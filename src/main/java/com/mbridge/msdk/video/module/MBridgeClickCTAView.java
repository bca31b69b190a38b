/*
 * A TextView call-to-action button that owns one ObjectAnimator and ties it to window attachment.
 * The animator starts when the view is attached and is cancelled when the view is detached, so an
 * endlessly repeating animator stops once the button leaves the screen.
 */
package com.mbridge.msdk.video.module;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.TextView;

/** The call-to-action button of a template; runs its attention animation while it is on screen. */
public class MBridgeClickCTAView extends TextView {
    private ObjectAnimator objectAnimator;

    public MBridgeClickCTAView(Context context) {
        super(context);
    }

    /**
     * The previous animator is cancelled before it is replaced. The new one starts now only if the
     * view is already attached; otherwise onAttachedToWindow starts it.
     */
    public void setObjectAnimator(ObjectAnimator animator) {
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        objectAnimator = animator;
        if (animator != null && isAttachedToWindow()) {
            animator.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isStarted check keeps an animator that is already running from being started a
        // second time.
        if (objectAnimator != null && !objectAnimator.isStarted()) {
            objectAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
