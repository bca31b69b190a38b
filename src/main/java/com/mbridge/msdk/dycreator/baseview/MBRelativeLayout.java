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
        super(context, set);
        attrs = new DynamicAttributes(this, context, set);
    }

    private float xInScreen;
    private float yInScreen;

    public float getxInScreen() { return xInScreen; }
    public float getyInScreen() { return yInScreen; }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            xInScreen = ev.getRawX();
            yInScreen = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override public String getActionDes() { return attrs.get(DynamicAttributes.ACTION); }
    @Override public String getEffectDes() { return attrs.get(DynamicAttributes.EFFECT); }
    @Override public String getBindDataDes() { return attrs.get(DynamicAttributes.BIND); }
    @Override public String getReportDes() { return attrs.get(DynamicAttributes.REPORT); }
    @Override public String getStrategyDes() { return attrs.get(DynamicAttributes.STRATEGY); }
    @Override public void setDynamicReport(String key, Object data) { attrs.setReport(this, key, data); }
}
