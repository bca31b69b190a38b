package com.mbridge.msdk.dycreator.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mbridge.msdk.dycreator.baseview.inter.InterBase;

/** Dynamic view: the splash click button. */
public class MBSplashClickView extends RelativeLayout implements InterBase {
    private final DynamicAttributes attrs;

    public MBSplashClickView(Context context) {
        this(context, null);
    }

    public MBSplashClickView(Context context, AttributeSet set) {
        super(context, set);
        attrs = new DynamicAttributes(this, context, set);
    }

    /** Shows the given text in the view's label (added on first use). */
    public void initView(String text) {
        TextView label = null;
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i) instanceof TextView) label = (TextView) getChildAt(i);
        if (label == null) {
            label = new TextView(getContext());
            addView(label);
        }
        label.setText(text);
    }

    @Override public String getActionDes() { return attrs.get(DynamicAttributes.ACTION); }
    @Override public String getEffectDes() { return attrs.get(DynamicAttributes.EFFECT); }
    @Override public String getBindDataDes() { return attrs.get(DynamicAttributes.BIND); }
    @Override public String getReportDes() { return attrs.get(DynamicAttributes.REPORT); }
    @Override public String getStrategyDes() { return attrs.get(DynamicAttributes.STRATEGY); }
    @Override public void setDynamicReport(String key, Object data) { attrs.setReport(this, key, data); }
}
