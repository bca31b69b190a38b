/*
 * A LinearLayout that hands every touch event reaching it to its DynamicAttributes and reads the
 * stored screen coordinates back from there.
 */
package com.mbridge.msdk.dycreator.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import com.mbridge.msdk.dycreator.baseview.inter.InterBase;

/** Dynamic view: a row or column that remembers where it was touched. */
public class MBLinearLayout extends LinearLayout implements InterBase {
    private final DynamicAttributes attrs;

    public MBLinearLayout(Context context) {
        this(context, null);
    }

    public MBLinearLayout(Context context, AttributeSet set) {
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
