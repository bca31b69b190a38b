/*
 * A FrameLayout whose DynamicAttributes holds an animation. The animation is started whenever the
 * view is attached to a window and cancelled whenever it is detached.
 */
package com.mbridge.msdk.dycreator.baseview;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.mbridge.msdk.dycreator.baseview.inter.InterBase;

/** Dynamic view: a frame that runs its animation while shown. */
public class MBFrameLayout extends FrameLayout implements InterBase {
    private final DynamicAttributes attrs;

    public MBFrameLayout(Context context) {
        this(context, null);
    }

    public MBFrameLayout(Context context, AttributeSet set) {
        super(context);
        attrs = new DynamicAttributes(this, context, set);
    }

    public void setAnimator(AnimatorSet animator) {
        // Starts at once if the view is already attached; otherwise it waits for
        // onAttachedToWindow.
        attrs.setAnimator(animator);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs after the platform has attached the view, and starts the animation again on each
        // attach.
        attrs.onAttachChanged(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the animation before the platform detaches the view.
        attrs.onAttachChanged(false);
        super.onDetachedFromWindow();
    }

    @Override public DynamicAttributes getDynamicAttributes() { return attrs; }
}
