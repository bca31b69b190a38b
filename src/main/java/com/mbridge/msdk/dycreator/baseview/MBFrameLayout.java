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
        super(context, set);
        attrs = new DynamicAttributes(this, context, set);
    }

    private AnimatorSet animator;

    public void setAnimator(AnimatorSet animator) {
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
