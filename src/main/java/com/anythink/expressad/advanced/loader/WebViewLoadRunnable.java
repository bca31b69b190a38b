package com.anythink.expressad.advanced.loader;

import com.anythink.expressad.advanced.view.ATNativeAdvancedWebview;

/** Loads the campaign's page into the ad's web view (on the main thread). */
final class WebViewLoadRunnable implements Runnable {
    private final NativeAdvancedLoader loader;
    private final ATNativeAdvancedWebview webview;
    private final String url;

    WebViewLoadRunnable(NativeAdvancedLoader loader, ATNativeAdvancedWebview webview, String url) {
        this.loader = loader;
        this.webview = webview;
        this.url = url;
    }

    @Override
    public final void run() {
        if (!webview.isDestroyed()) {
            webview.loadUrl(url);
        }
    }
}
