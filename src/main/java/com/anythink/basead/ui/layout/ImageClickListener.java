package com.anythink.basead.ui.layout;

import android.view.View;

/** Keeps clicks on the ad image to itself, like the binder's text views. */
final class ImageClickListener implements View.OnClickListener {
    public final AdViewBinder binder;

    ImageClickListener(AdViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public final void onClick(View view) {
    }
}
