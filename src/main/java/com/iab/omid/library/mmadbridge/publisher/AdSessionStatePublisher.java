package com.iab.omid.library.mmadbridge.publisher;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.iab.omid.library.mmadbridge.adsession.AdEvents;

/** Holds a session's WebView and the event object created for the session. */
public class AdSessionStatePublisher {
    private WebView webView;
    private final boolean ownWebView;
    private AdEvents adEvents;

    public AdSessionStatePublisher(WebView webView, boolean ownWebView) {
        this.webView = webView;
        this.ownWebView = ownWebView;
    }

    public WebView getWebView() {
        return webView;
    }

    public AdEvents c() {
        return adEvents;
    }

    /** Media events: this copy has none, so no session holds them. */
    public Object d() {
        return null;
    }

    public void a(AdEvents adEvents) {
        this.adEvents = adEvents;
    }

    /** A WebView of the session's own lives on a little after the finish so that the scripts can send what they hold. */
    public void destroy() {
        final WebView finished = webView;
        webView = null;
        if (finished != null && ownWebView) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    finished.destroy();
                }
            }, 2000L);
        }
    }
}
