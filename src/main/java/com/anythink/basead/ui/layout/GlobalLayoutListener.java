package com.anythink.basead.ui.layout;

import android.view.View;
import android.view.ViewTreeObserver;

/** Once the ad's own media view is laid out in the media container, the placeholder image gives way. */
final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AdViewBinder binder;
    public final View adView;

    GlobalLayoutListener(AdViewBinder binder, View adView) {
        this.binder = binder;
        this.adView = adView;
    }

    @Override
    public final void onGlobalLayout() {
        adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (binder.imageView != null && adView.getWidth() > 0 && adView.getHeight() > 0) {
            binder.imageView.setVisibility(View.GONE);
        }
    }
}
