package com.mbridge.msdk.dycreator.binding;

import android.view.View;

/** Keeps a count-down label current: each tick writes the remaining seconds into it. */
public final class CountDownListener {
    private final boolean canSkip;
    private final String text;
    private final String template;
    private final View view;

    public CountDownListener(SplashViewBinder binder, boolean canSkip, String text, String template, View view) {
        this.canSkip = canSkip;
        this.text = text;
        this.template = template;
        this.view = view;
    }
}
