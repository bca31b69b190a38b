/*
 * Implements WebViewListener with callbacks that only write a log entry, giving a base that
 * subclasses can extend. onIconChanged, onPageStarted, onTitleChanged and shouldOverrideUrlLoading
 * are final, so subclasses cannot change them, while the other callbacks can be overridden. None
 * of the methods reads its arguments or keeps any state.
 */
package com.mbridge.msdk.mbsignalcommon.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbsignalcommon.windvane.WebViewListener;

public class DefaultWebViewClient implements WebViewListener {
    /**
     * Not part of WebViewListener as annotated; the object passed in is ignored and only a log
     * entry is written.
     */
    public void attachBridge(Object obj) {
        Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
    }

    /**
     * Like attachBridge, both arguments are ignored.
     */
    public void injectBridge(Object obj, String str) {
        Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
    }

    @Override // com.mbridge.msdk.mbsignalcommon.windvane.WebViewCallback
    public void onDetached(WebView webView) {
        Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
    }

    @Override // com.mbridge.msdk.mbsignalcommon.windvane.WebViewCallback
    public final void onIconChanged(WebView webView, int i) {
        Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
    }

    @Override // com.mbridge.msdk.mbsignalcommon.windvane.WebViewCallback
    public void onPageFinished(WebView webView, String str) {
        Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
    }

    /**
     * Not marked as an override; the URL strings and both numeric codes are ignored.
     */
    public void onPageLoadFailed(WebView webView, String str, String str2, int i, int i2) {
        Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
    }

    @Override // com.mbridge.msdk.mbsignalcommon.windvane.WebViewCallback
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
    }

    @Override // com.mbridge.msdk.mbsignalcommon.windvane.WebViewCallback
    public void onProgressChanged(WebView webView, int i) {
        Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
    }

    @Override // com.mbridge.msdk.mbsignalcommon.windvane.WebViewCallback
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
    }

    @Override // com.mbridge.msdk.mbsignalcommon.windvane.WebViewCallback
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // The SslErrorHandler is not called here, so this method makes no proceed or cancel
        // decision.
        Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
    }

    @Override // com.mbridge.msdk.mbsignalcommon.windvane.WebViewCallback
    public final void onTitleChanged(WebView webView, int i) {
        Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
    }

    @Override // com.mbridge.msdk.mbsignalcommon.windvane.WebViewCallback
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        Logger2.log(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
        return true;
    }
}
