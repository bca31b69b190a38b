package com.anythink.expressad.splash.ad;

import android.view.ViewGroup;

import com.anythink.basead.display.SplashShowListener;
import com.anythink.core.common.cache.LoadedAd;

/** A loaded express splash that can be shown in a container. */
public interface SplashAd extends LoadedAd {
    void setShowListener(SplashShowListener listener);

    void show(ViewGroup container);

    void release();
}
