package com.mbridge.msdk.dycreator.baseview;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mbridge.msdk.dycreator.attribute.ViewAttributeApplier;
import com.mbridge.msdk.dycreator.attribute.ViewUtils2;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.report.ImageLoadReporter;

import java.util.Collections;
import java.util.Map;

/**
 * What every dynamic view holds: its layout attributes (when it is created, the view attributes are
 * applied and its bindings (data, click, effect, report) registered), its animation and its last touch.
 */
public final class DynamicAttributes {
    public static final String BIND = "bind_data";
    public static final String ACTION = "action";
    public static final String EFFECT = "effect";
    public static final String REPORT = "report";
    public static final String STRATEGY = "strategy";
    private final Map<String, String> values;
    private final View view;
    private Animator animator;
    float xInScreen;
    float yInScreen;

    public DynamicAttributes(View view, Context context, AttributeSet attrs) {
        this.view = view;
        values = attrs == null ? Collections.<String, String>emptyMap() : ViewUtils2.parseAttributes(context, attrs);
        if (attrs != null) ViewAttributeApplier.applyAttributes(view, attrs);
        ViewUtils2.applyBindings(values, view);
    }

    public String get(String key) {
        return values.get(key);
    }

    /** The view is bound to a campaign and shown: its report key goes out as a show report. */
    public void setReport(String key, Object data) {
        if (data instanceof CampaignEx) {
            CampaignEx c = (CampaignEx) data;
            ImageLoadReporter.reportShow(view.getContext(), c, c.getCampaignUnitId(), key);
        }
    }

    /** The view's animation: it runs while the view is attached to a window. */
    public void setAnimator(Animator animator) {
        this.animator = animator;
        if (animator != null && view.isAttachedToWindow()) animator.start();
    }

    /** The view was attached to (or detached from) a window: its animation starts (or is cancelled). */
    public void onAttachChanged(boolean attached) {
        if (animator == null) return;
        if (attached) animator.start();
        else animator.cancel();
    }

    /** Remembers where on the screen a touch went down. */
    void onTouch(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            xInScreen = ev.getRawX();
            yInScreen = ev.getRawY();
        }
    }

    /** Shows the given text in the (view group) view's label, added on first use. */
    void showLabel(String text) {
        ViewGroup group = (ViewGroup) view;
        TextView label = null;
        for (int i = 0; i < group.getChildCount(); i++) if (group.getChildAt(i) instanceof TextView) label = (TextView) group.getChildAt(i);
        if (label == null) {
            label = new TextView(view.getContext());
            group.addView(label);
        }
        label.setText(text);
    }
}
