package com.anythink.core.common.nativead.render;

import android.content.Context;
import android.widget.FrameLayout;

/** The view an ad is rendered into. */
public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }
}
