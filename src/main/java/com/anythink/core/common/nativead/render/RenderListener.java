package com.anythink.core.common.nativead.render;

import android.view.View;

/** Events of a rendered ad that the app listens to. */
public interface RenderListener {
    void onAdShow();

    void onAdClick(View view);

    void onAdClosed();

    void onShowFailed(String code, String message);

    void onVideoStart();

    void onVideoEnd();

    void onDeeplinkCallback(boolean success);
}
