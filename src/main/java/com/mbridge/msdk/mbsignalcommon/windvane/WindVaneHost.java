package com.mbridge.msdk.mbsignalcommon.windvane;

/** One JS call from a page: the WebView it came from and the id its answer goes back to. */
public class WindVaneHost {
    public WindVaneWebView webView;
    public String callbackId;

    public WindVaneHost(WindVaneWebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }
}
