/*
 * Decides, for each navigation in the landing page, whether the web view loads it. Both the
 * request-based and the string-based callbacks go through handle, so old and new platform versions
 * behave the same.
 */
package com.anythink.core.basead.ui.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps web links in the landing page and hands other links (app deep links) to the system. */
public class WebAdViewClient extends WebViewClient {
    private final WebAdConfig config;

    public WebAdViewClient(WebAdConfig config) {
        this.config = config;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handle(view, request.getUrl());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handle(view, Uri.parse(url));
    }

    private boolean handle(WebView view, Uri uri) {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        // A null config counts as allowing deep links, and a failed start is swallowed. Either way
        // true is returned, so the web view never tries to load a non-web link itself.
        if (config == null || config.allowDeepLink) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } catch (Throwable ignored) {
            }
        }
        return true;
    }
}
