/*
 * Receives the events that a WindVaneWebView forwards. In that view, readyState arrives on the
 * main thread, and the SSL callback arrives after the load has already been cancelled.
 */
package com.anythink.expressad.atsignalcommon.windvane;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/** Listener of a {@link WindVaneWebView}: page loading, errors and the page's bridge messages. */
public interface WindVaneCallback {
    void loadingResourceStatus(WebView webView, int status);

    void onJsMessage(Object msg);

    void onProgressChanged(WebView webView, int progress);

    void onPageFinished(WebView webView, String url);

    void onPageStarted(WebView webView, String url, Bitmap favicon);

    void readyState(WebView webView, int state);

    void onRenderProcessGone(WebView webView);

    void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError);

    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    void onResourceEvent(String type, int a, int b);

    void onJsResult(Object webView, String jsContent);

    String getBridgeName(String name);

    /**
     * In WindVaneWebView, true stops the web view from loading the url. With no listener set, the
     * url loads normally.
     */
    boolean shouldOverrideUrlLoading(WebView webView, String url);
}
