/*
 * Holds a loaded splash offer and, on request, builds its view and attaches it to a caller's
 * container on the main thread. isReady asks the AdLoader singleton whether the loaded offer may
 * be shown. attach picks a single-picture or assembled splash view for the offer, and destroy
 * releases the listener and any view already built. The listener and countdown flag are read when
 * the main-thread task runs, so setListener and disableCountDown take effect if called before that
 * task executes.
 */
package com.anythink.basead.loader3;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.basead.ad.AdListener;
import com.anythink.basead.loader3.offer.AdLoader;
import com.anythink.basead.ui.AsseblemSplashATView;
import com.anythink.basead.ui.BaseSdkSplashATView;
import com.anythink.basead.ui.BaseSplashATView;
import com.anythink.basead.ui.SinglePictureSplashATView;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheInfo;

import java.util.Map;

public final class SplashLoader extends BaseLoader {

    public BaseSplashATView splashView;
    public AdListener listener;
    public boolean dontCountDown;

    public SplashLoader(Context context, AdCacheInfo adCacheInfo, String placementId) {
        super(context, adCacheInfo, placementId, false);
    }

    /**
     * The AdLoader check is only reached when canShow() passes; any exception while checking is
     * printed and treated as not ready.
     */
    @Override
    public final boolean isReady() {
        try {
            if (canShow()) {
                return AdLoader.getInstance(context).isShowable(loadedAd, config, useCache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public final void show(Activity activity, Map<String, Object> localMap) {

    }

    public final void disableCountDown() {
        this.dontCountDown = true;
    }

    public final void attach(final ViewGroup container) {
        SdkManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                // The choice depends on the loaded offer and the parent strategy in the cache
                // info; the view is built with the container's context, not the loader's.
                if (BaseSdkSplashATView.isSinglePicture(loadedAd, config.parentUnit)) {
                    splashView = new SinglePictureSplashATView(container.getContext(), config, loadedAd, listener);
                } else {
                    splashView = new AsseblemSplashATView(container.getContext(), config, loadedAd, listener);
                }
                splashView.setDontCountDown(dontCountDown);
                container.addView(splashView);
            }
        });
    }

    public final void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Only a view that attach has already created is destroyed; an attach task still waiting on
     * the main thread will create its view afterward.
     */
    public final void destroy() {
        this.listener = null;
        if (splashView != null) {
            splashView.destroy();
            splashView = null;
        }
    }
}
