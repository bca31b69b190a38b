package com.mbridge.msdk.dycreator.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import com.mbridge.msdk.dycreator.baseview.inter.InterBase;

/** Dynamic view: the splash click button. */
public class MBSplashClickView extends RelativeLayout implements InterBase {
    private final DynamicAttributes attrs;

    public MBSplashClickView(Context context) {
        this(context, null);
    }

    public MBSplashClickView(Context context, AttributeSet set) {
        super(context);
        attrs = new DynamicAttributes(this, context, set);
    }

    /** Shows the given text in the view's label (added on first use). */
    public void initView(String text) {
        attrs.showLabel(text);
    }

    @Override public DynamicAttributes getDynamicAttributes() { return attrs; }
}
