/*
 * Receives the page events that WindVaneWebView forwards from its WebViewClient, its JS readyState
 * entry and its destroy(). The view holds at most one listener, and setting null stops the
 * forwarded events.
 */
package com.mbridge.msdk.mbsignalcommon.windvane;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/** Page events of a {@link WindVaneWebView}; {@code onProgressChanged} carries the ready state the page signals. */
public interface WebViewListener {
    /**
     * Called from destroy() after the destroyed flag is set and before the WebView itself is torn
     * down.
     */
    void onDetached(WebView webView);

    void onIconChanged(WebView webView, int state);

    void onPageFinished(WebView webView, String url);

    void onPageStarted(WebView webView, String url, Bitmap favicon);

    void onProgressChanged(WebView webView, int state);

    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    /**
     * By the time this runs, WindVaneWebView has already cancelled the handler.
     */
    void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error);

    void onTitleChanged(WebView webView, int state);

    boolean shouldOverrideUrlLoading(WebView webView, String url);
}
