/*
 * A FrameLayout whose animator set is held by its DynamicAttributes, which is told each time the
 * view is attached to or detached from a window.
 */
package com.mbridge.msdk.dycreator.baseview.cusview;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.mbridge.msdk.dycreator.baseview.DynamicAttributes;
import com.mbridge.msdk.dycreator.baseview.inter.InterBase;

/** Dynamic view: a frame that runs its animation while shown. */
public class MBridgeFramLayout extends FrameLayout implements InterBase {
    private final DynamicAttributes attrs;

    public MBridgeFramLayout(Context context) {
        this(context, null);
    }

    public MBridgeFramLayout(Context context, AttributeSet set) {
        super(context);
        // Only DynamicAttributes gets the attribute set; the framework constructor sees just the
        // context.
        attrs = new DynamicAttributes(this, context, set);
    }

    public void setAnimatorSet(AnimatorSet animator) {
        // An AnimatorSet goes through the same setAnimator call that the text views use with an
        // ObjectAnimator.
        attrs.setAnimator(animator);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Called after super, so the view is already attached when the attributes react.
        attrs.onAttachChanged(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Called before super, while the view is still attached.
        attrs.onAttachChanged(false);
        super.onDetachedFromWindow();
    }

    @Override public DynamicAttributes getDynamicAttributes() { return attrs; }
}
