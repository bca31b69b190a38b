/*
 * Shows an ad's landing page. start puts the link into the intent; onCreate builds a web view set
 * up by WebViewHelper with a WebAdConfig for that link and loads it. The back key walks the page
 * history before leaving, and the web view is destroyed with the activity.
 */
package com.anythink.core.basead.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.anythink.core.basead.config.AdShowConfig;
import com.anythink.core.basead.ui.webview.WebViewHelper;

/** Shows an ad's landing page in a web view. */
public class WebLandPageActivity extends Activity {
    public static final String EXTRA_URL = "url";
    private WebView webView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebLandPageActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // NEW_TASK lets a context that is not an activity, such as the application, start this
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context, AdShowConfig config) {
        start(context, config == null ? null : config.url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A null or empty link, which includes a null AdShowConfig, closes the screen at once;
        // webView then stays null, which is why onBackPressed and onDestroy check it.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView = new WebView(this);
        WebViewHelper.configureWebView(webView, this, new WebAdConfig(url));
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
