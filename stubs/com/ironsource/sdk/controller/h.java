package com.ironsource.sdk.controller;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Stand-in for the ironSource SDK's WebView container and the view it is shown in. */
public class h extends FrameLayout {
    public ViewGroup host;

    public h(Context context) {
        super(context);
    }

    public static ViewGroup a(h container) {
        return container.host;
    }
}
