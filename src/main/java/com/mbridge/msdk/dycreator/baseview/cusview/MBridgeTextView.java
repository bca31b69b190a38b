/*
 * A TextView whose animator is held by its DynamicAttributes, which is told each time the view is
 * attached to or detached from a window.
 */
package com.mbridge.msdk.dycreator.baseview.cusview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import com.mbridge.msdk.dycreator.baseview.DynamicAttributes;
import com.mbridge.msdk.dycreator.baseview.inter.InterBase;

/** Dynamic view: a text that runs its highlight animation while shown. */
public class MBridgeTextView extends TextView implements InterBase {
    private final DynamicAttributes attrs;

    public MBridgeTextView(Context context) {
        this(context, null);
    }

    public MBridgeTextView(Context context, AttributeSet set) {
        super(context);
        // Only DynamicAttributes gets the attribute set; the framework constructor sees just the
        // context.
        attrs = new DynamicAttributes(this, context, set);
    }

    public void setObjectAnimator(ObjectAnimator animator) {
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
