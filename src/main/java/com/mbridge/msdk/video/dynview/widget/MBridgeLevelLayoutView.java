/*
 * A LinearLayout for the star rating row that adds no behaviour. Both constructors pass straight
 * to the parent, and the second one serves inflation from XML with attributes.
 */
package com.mbridge.msdk.video.dynview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The star rating row of a dynamic view. */
public class MBridgeLevelLayoutView extends LinearLayout {
    public MBridgeLevelLayoutView(Context context) {
        super(context);
    }

    public MBridgeLevelLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
