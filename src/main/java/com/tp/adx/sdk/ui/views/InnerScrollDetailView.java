/*
 * A horizontal LinearLayout, so child views sit side by side. It also keeps the context it was
 * constructed with in a public field.
 */
package com.tp.adx.sdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The row of screenshots on the app-detail card. */
public class InnerScrollDetailView extends LinearLayout {
    public Context context;

    public InnerScrollDetailView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        setOrientation(HORIZONTAL);
    }
}
