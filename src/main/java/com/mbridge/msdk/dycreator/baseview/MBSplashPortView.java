/*
 * An ImageView for the portrait image that keeps its layout attribute set in DynamicAttributes and
 * exposes it through InterBase.
 */
package com.mbridge.msdk.dycreator.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.mbridge.msdk.dycreator.baseview.inter.InterBase;

/** Dynamic view: the portrait image. */
public class MBSplashPortView extends ImageView implements InterBase {
    private final DynamicAttributes attrs;

    public MBSplashPortView(Context context) {
        this(context, null);
    }

    public MBSplashPortView(Context context, AttributeSet set) {
        // The attribute set is not handed to the framework constructor; DynamicAttributes keeps
        // it.
        super(context);
        attrs = new DynamicAttributes(this, context, set);
    }

    @Override public DynamicAttributes getDynamicAttributes() { return attrs; }
}
