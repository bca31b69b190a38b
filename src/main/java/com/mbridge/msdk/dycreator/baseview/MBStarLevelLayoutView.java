/*
 * A LinearLayout for the rating stars that keeps its layout attribute set in DynamicAttributes and
 * exposes it through InterBase.
 */
package com.mbridge.msdk.dycreator.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import com.mbridge.msdk.dycreator.baseview.inter.InterBase;

/** Dynamic view: the rating stars. */
public class MBStarLevelLayoutView extends LinearLayout implements InterBase {
    private final DynamicAttributes attrs;

    public MBStarLevelLayoutView(Context context) {
        this(context, null);
    }

    public MBStarLevelLayoutView(Context context, AttributeSet set) {
        // The attribute set is not handed to the framework constructor; DynamicAttributes keeps
        // it.
        super(context);
        attrs = new DynamicAttributes(this, context, set);
    }

    @Override public DynamicAttributes getDynamicAttributes() { return attrs; }
}
