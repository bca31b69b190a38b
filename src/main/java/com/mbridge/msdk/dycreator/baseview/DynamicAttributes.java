package com.mbridge.msdk.dycreator.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mbridge.msdk.dycreator.attribute.ViewAttributeApplier;
import com.mbridge.msdk.dycreator.attribute.ViewUtils2;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.report.ImageLoadReporter;

import java.util.Collections;
import java.util.Map;

/**
 * The layout attributes of a dynamic view: when it is created, the view attributes are applied and
 * its bindings (data, click, effect, report) registered.
 */
public final class DynamicAttributes {
    public static final String BIND = "bind_data";
    public static final String ACTION = "action";
    public static final String EFFECT = "effect";
    public static final String REPORT = "report";
    public static final String STRATEGY = "strategy";
    private final Map<String, String> values;

    public DynamicAttributes(View view, Context context, AttributeSet attrs) {
        values = attrs == null ? Collections.<String, String>emptyMap() : ViewUtils2.parseAttributes(context, attrs);
        if (attrs != null) ViewAttributeApplier.applyAttributes(view, attrs);
        ViewUtils2.applyBindings(values, view);
    }

    public String get(String key) {
        return values.get(key);
    }

    /** The view is bound to a campaign and shown: its report key goes out as a show report. */
    public void setReport(View view, String key, Object data) {
        if (data instanceof CampaignEx) {
            CampaignEx c = (CampaignEx) data;
            ImageLoadReporter.reportShow(view.getContext(), c, c.getCampaignUnitId(), key);
        }
    }
}
