/*
 * A TextView for the count-down and skip label. Its layout attributes and bindings are kept in a
 * DynamicAttributes object exposed through InterBase.
 */
package com.mbridge.msdk.dycreator.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import com.mbridge.msdk.dycreator.baseview.inter.InterBase;

/** Dynamic view: the count-down (and skip) label. */
public class MBCountDownView extends TextView implements InterBase {
    private final DynamicAttributes attrs;

    public MBCountDownView(Context context) {
        this(context, null);
    }

    public MBCountDownView(Context context, AttributeSet set) {
        // The TextView constructor never sees the set; only DynamicAttributes reads it, and null
        // gives an empty attribute map.
        super(context);
        attrs = new DynamicAttributes(this, context, set);
    }

    @Override public DynamicAttributes getDynamicAttributes() { return attrs; }
}
