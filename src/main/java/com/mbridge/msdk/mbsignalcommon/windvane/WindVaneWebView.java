package com.mbridge.msdk.mbsignalcommon.windvane;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The WebView that hosts an ad page and its JS bridge; {@code rid} names the request whose page it shows. */
public class WindVaneWebView extends WebView {
    private String rid = "";
    private volatile boolean destroyed;
    private WebViewListener listener;

    @SuppressLint("SetJavaScriptEnabled")
    public WindVaneWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    /** Page events go to {@code listener} (null stops them). */
    public void setWebViewListener(final WebViewListener listener) {
        this.listener = listener;
        setWebViewClient(listener == null ? new WebViewClient() : new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
                listener.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return listener.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid == null ? "" : rid;
    }

    public boolean isDestoryed() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        if (listener != null) {
            listener.onDetached(this);
        }
        super.destroy();
    }
}
