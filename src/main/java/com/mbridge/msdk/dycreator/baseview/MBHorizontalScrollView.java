/*
 * A horizontal scroller whose XML attribute set is kept in a DynamicAttributes object and exposed
 * through InterBase for the dynamic layout's bindings.
 */
package com.mbridge.msdk.dycreator.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import com.mbridge.msdk.dycreator.baseview.inter.InterBase;

/** Dynamic view: a horizontal scroller. */
public class MBHorizontalScrollView extends HorizontalScrollView implements InterBase {
    private final DynamicAttributes attrs;

    public MBHorizontalScrollView(Context context) {
        this(context, null);
    }

    public MBHorizontalScrollView(Context context, AttributeSet set) {
        // The attribute set is not passed to the framework constructor; only DynamicAttributes
        // receives it.
        super(context);
        attrs = new DynamicAttributes(this, context, set);
    }

    @Override public DynamicAttributes getDynamicAttributes() { return attrs; }
}
