package com.bytedance.sdk.openadsdk.core.customview;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for the ad SDK's text view. */
public class PAGTextView extends TextView {
    public PAGTextView(Context context) {
        super(context);
    }
}
