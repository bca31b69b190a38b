package com.iab.omid.library.tradplus.publisher;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.iab.omid.library.tradplus.adsession.AdEvents;
import com.iab.omid.library.tradplus.adsession.media.MediaEvents;

/** Holds a session's measurement WebView and the event objects created for the session (one of each). */
public class AdSessionStatePublisher {
    private WebView webView;
    private AdEvents adEvents;
    private MediaEvents mediaEvents;

    public AdSessionStatePublisher(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }

    public AdEvents c() {
        return adEvents;
    }

    public MediaEvents d() {
        return mediaEvents;
    }

    public void a(AdEvents adEvents) {
        this.adEvents = adEvents;
    }

    public void a(MediaEvents mediaEvents) {
        this.mediaEvents = mediaEvents;
    }

    /** The WebView lives on a little after the finish so that the scripts can send what they hold. */
    public void destroy() {
        final WebView finished = webView;
        webView = null;
        if (finished != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    finished.destroy();
                }
            }, 2000L);
        }
    }
}
