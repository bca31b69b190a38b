/*
 * A RelativeLayout that hands every touch event reaching it to its DynamicAttributes, whose stored
 * screen coordinates the two getters return.
 */
package com.mbridge.msdk.dycreator.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import com.mbridge.msdk.dycreator.baseview.inter.InterBase;

/** Dynamic view: a layout that remembers where it was touched. */
public class MBRelativeLayout extends RelativeLayout implements InterBase {
    private final DynamicAttributes attrs;

    public MBRelativeLayout(Context context) {
        this(context, null);
    }

    public MBRelativeLayout(Context context, AttributeSet set) {
        // The framework constructor gets only the context; the attribute set goes to
        // DynamicAttributes.
        super(context);
        attrs = new DynamicAttributes(this, context, set);
    }

    public float getxInScreen() { return attrs.xInScreen; }
    public float getyInScreen() { return attrs.yInScreen; }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the normal dispatch, so the attributes see each event even when a child goes
        // on to consume it.
        attrs.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override public DynamicAttributes getDynamicAttributes() { return attrs; }
}
