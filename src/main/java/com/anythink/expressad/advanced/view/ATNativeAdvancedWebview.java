package com.anythink.expressad.advanced.view;

import android.content.Context;

import com.anythink.expressad.atsignalcommon.windvane.WindVaneWebView;

/** The web view an express native ad's page runs in. */
public class ATNativeAdvancedWebview extends WindVaneWebView {
    public ATNativeAdvancedWebview(Context context) {
        super(context);
    }
}
