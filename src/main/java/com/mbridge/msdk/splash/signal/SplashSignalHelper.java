package com.mbridge.msdk.splash.signal;

import android.webkit.WebView;

import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneBridge;

import codec.StringDecoder;

/** Events from the SDK to a splash page. */
public final class SplashSignalHelper {
    private SplashSignalHelper() {
    }

    /** Tells a page that finished loading that the SDK side is there. */
    public static void onPageFinished(WebView webView) {
        WindVaneBridge.getInstance().fireEvent(webView, StringDecoder.decode("", ""), "");
    }
}
