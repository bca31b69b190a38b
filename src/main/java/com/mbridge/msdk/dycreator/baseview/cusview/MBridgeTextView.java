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
        super(context, set);
        attrs = new DynamicAttributes(this, context, set);
    }

    private ObjectAnimator animator;

    public void setObjectAnimator(ObjectAnimator animator) {
        this.animator = animator;
        if (animator != null && isAttachedToWindow()) animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator != null) animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override public String getActionDes() { return attrs.get(DynamicAttributes.ACTION); }
    @Override public String getEffectDes() { return attrs.get(DynamicAttributes.EFFECT); }
    @Override public String getBindDataDes() { return attrs.get(DynamicAttributes.BIND); }
    @Override public String getReportDes() { return attrs.get(DynamicAttributes.REPORT); }
    @Override public String getStrategyDes() { return attrs.get(DynamicAttributes.STRATEGY); }
    @Override public void setDynamicReport(String key, Object data) { attrs.setReport(this, key, data); }
}
