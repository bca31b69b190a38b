/*
 * Implements WindVaneCallback with empty bodies for every event method, so a subclass overrides
 * only the events it needs. The two methods that return values have fixed answers: getBridgeName
 * returns one decoded name whatever its argument, and shouldOverrideUrlLoading answers true for
 * every URL.
 */
package com.anythink.expressad.atsignalcommon.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.anythink.expressad.atsignalcommon.windvane.WindVaneCallback;

import decoder.StringDecoder;

public class WindVaneWebViewClient implements WindVaneCallback {
    public static final String TAG;

    static {
        TAG = StringDecoder.decode("",
                "");
    }

    @Override
    public void loadingResourceStatus(WebView webView, int i) {
    }

    @Override
    public void onJsMessage(Object msg) {
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
    }

    @Override
    public void onPageFinished(WebView webView, String UrlPath) {
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
    }

    @Override
    public void readyState(WebView webView, int state) {
    }

    @Override
    public void onRenderProcessGone(WebView webView) {
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
    }

    @Override
    public void onReceivedError(WebView webView, int n, String str, String str2) {
    }

    @Override
    public void onResourceEvent(String type, int i, int i2) {
    }

    @Override
    public void onJsResult(Object webView, String jsContent) {
    }

    /**
     * The argument is ignored, so every call yields the same decoded string.
     */
    @Override
    public String getBridgeName(String s) {
        return StringDecoder.decode("", "");
    }

    /**
     * Returns true without looking at the view or the URL; a subclass that needs per-URL decisions
     * must override this.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        return true;
    }
}
