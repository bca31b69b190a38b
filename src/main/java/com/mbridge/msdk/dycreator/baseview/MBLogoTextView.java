/*
 * A TextView for the ad logo that keeps its layout attribute set in DynamicAttributes and exposes
 * it through InterBase.
 */
package com.mbridge.msdk.dycreator.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import com.mbridge.msdk.dycreator.baseview.inter.InterBase;

/** Dynamic view: the ad logo label. */
public class MBLogoTextView extends TextView implements InterBase {
    private final DynamicAttributes attrs;

    public MBLogoTextView(Context context) {
        this(context, null);
    }

    public MBLogoTextView(Context context, AttributeSet set) {
        // Only the context goes to the framework constructor; DynamicAttributes holds the
        // attribute set.
        super(context);
        attrs = new DynamicAttributes(this, context, set);
    }

    @Override public DynamicAttributes getDynamicAttributes() { return attrs; }
}
