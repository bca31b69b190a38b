/*
 * Checks that a native splash can be laid out and, if it can, marks the view as dynamic. Loading
 * fails when the view, the params or the campaign is missing, or when the view's image is not
 * ready yet. The failure message is the campaign's image URL, or empty when there is no campaign.
 * A single shared instance is reached through SingletonHolder.
 */
package com.mbridge.msdk.splash.loader;

import com.mbridge.msdk.splash.params.SplashParams;
import com.mbridge.msdk.splash.view.MBSplashView;

/** Lays out a native ("dynamic") splash: its bound image fills the splash view. */
public final class SplashDynamicViewLoader {

    public interface LoadListener {
        void onSuccess();

        void onFailed(String message);
    }

    public static final class SingletonHolder {
        private static final SplashDynamicViewLoader INSTANCE = new SplashDynamicViewLoader();

        public static SplashDynamicViewLoader getInstance() {
            return INSTANCE;
        }
    }

    private SplashDynamicViewLoader() {
    }

    public void loadDynamicView(MBSplashView view, SplashParams params, LoadListener listener) {
        // The image has to be bound first, since this only checks isImageReady and never loads
        // anything.
        if (view == null || params == null || params.getCampaign() == null || !view.isImageReady()) {
            if (listener != null) {
                listener.onFailed(params == null || params.getCampaign() == null ? "" : params.getCampaign().getImageUrl());
            }
            return;
        }
        // The view is marked dynamic before onSuccess, so the listener already sees the flag set.
        view.setDynamicView(true);
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
