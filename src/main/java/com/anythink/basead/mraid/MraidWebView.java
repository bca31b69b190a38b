package com.anythink.basead.mraid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Web view that renders an offer's MRAID page (scripts on, stays in the view). */
public class MraidWebView extends WebView {
    @SuppressLint("SetJavaScriptEnabled")
    public MraidWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
