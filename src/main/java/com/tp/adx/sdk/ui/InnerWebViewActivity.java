/*
 * Full-screen activity that loads a URL from its launching intent into a WebView and sends an
 * ad-open event once the page and any navigations it triggers have finished loading. onCreate
 * reads the URL, creative id, placement id and payload from the intent, configures the WebView,
 * loads the URL, and then installs a client that counts pending loads. The shared adOpened flag
 * lets the open event fire at most once per activity instance. Back presses step through the
 * WebView history before the activity closes.
 */
package com.tp.adx.sdk.ui;

import codec.StringDecoder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.event.InnerSendEventMessage;
import com.tp.adx.sdk.util.InnerLog;
import com.tp.adx.sdk.util.ResourceUtils;

import java.lang.reflect.Method;

public class InnerWebViewActivity extends Activity {
    /**
     * The WebView client sets this the first time all pending loads finish, so later page
     * completions in the same activity send no further open event.
     */
    public boolean adOpened = false;
    /**
     * Read from the launching intent. It stays null when the extra is absent or reading the extras
     * throws, and it is passed unchanged to the open event.
     */
    public TPPayloadInfo payloadInfo;
    @Override
    public final void onBackPressed() {
        InnerLog.v(StringDecoder.decode("", ""));
        WebView webView = findViewById(ResourceUtils.getViewIdByName(this, StringDecoder.decode("", "")));
        // Back first moves through the WebView's history. The activity finishes only when there is
        // no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        // Feature 1 is Window.FEATURE_NO_TITLE and flag 1024 is
        // WindowManager.LayoutParams.FLAG_FULLSCREEN. The feature request has to come before
        // setContentView.
        requestWindowFeature(1);
        window.setFlags(1024, 1024);
        setContentView(ResourceUtils.getLayoutIdByName(this, StringDecoder.decode("", "")));

        String url = null;
        String creativeId = null;
        String placementId = null;
        Intent intent = getIntent();
        if (intent != null) {
            // If reading any extra fails, for example a payload that cannot be deserialized, the
            // error is printed and the values not yet read stay null.
            try {
                url = intent.getStringExtra(StringDecoder.decode("", ""));
                creativeId = intent.getStringExtra(StringDecoder.decode("", ""));
                placementId = intent.getStringExtra(StringDecoder.decode("", ""));

                payloadInfo = (TPPayloadInfo) intent.getSerializableExtra(StringDecoder.decode("", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        InnerLog.v(StringDecoder.decode("", "") + url + StringDecoder.decode("", "") + creativeId + StringDecoder.decode("", "") + placementId);
        // finish() only asks for the activity to close. The rest of onCreate still runs in this
        // call.
        if (url == null) {
            finish();
        }

        WebView webView = findViewById(ResourceUtils.getViewIdByName(this, StringDecoder.decode("", "")));
        webView.setHorizontalScrollBarEnabled(false); //Set screen Do not show horizontal scroll bar
        webView.setHorizontalScrollbarOverlay(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.requestFocus();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The app cache settings are applied only below API 33. The cache is capped at 1048576
        // bytes (1 MiB) and lives in the app's cache directory.
        if (Build.VERSION.SDK_INT < 33) {
            webSettings.setAppCacheEnabled(true);
            webSettings.setAppCacheMaxSize(1048576L);
            String newAppCachePath = getCacheDir().getAbsolutePath();
            webSettings.setAppCachePath(newAppCachePath);
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDomStorageEnabled(true);

        webSettings.setSupportZoom(false);
        // Disable system auto filling password
        webSettings.setSavePassword(false);
        // Setup websql database support
        webSettings.setDatabaseEnabled(true);
        // Create wideviewport to support pc style web.
        webSettings.setUseWideViewPort(true);
        // Adjust 100% screen zoom
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        String jsInterfaceName1 = StringDecoder.decode("", "");
        webView.removeJavascriptInterface(jsInterfaceName1);
        String jsInterface2 = StringDecoder.decode("", "");
        webView.removeJavascriptInterface(jsInterface2);
        String jsInterface3 = StringDecoder.decode("", "");
        webView.removeJavascriptInterface(jsInterface3);

        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Each group of settings is wrapped in its own try, so a failure from one platform call
        // does not stop the rest of the setup.
        try {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A WebSettings method is looked up by name and called with false through reflection.
            // Any failure, such as the method not existing on this platform, is silently ignored.
            Class<?> webSettingsClass = WebSettings.class;
            String methodName = StringDecoder.decode("", "");
            Class<?>[] argTypes = new Class[]{Boolean.TYPE};
            Method m = webSettingsClass.getDeclaredMethod(methodName, argTypes);
            m.setAccessible(true);
            m.invoke(webSettings, new Object[]{Boolean.FALSE});
        } catch (Exception e) {
        }
        webView.loadUrl(url);
        // These are copied into effectively final locals so the anonymous WebViewClient below can
        // capture them.
        String finalCrid = creativeId;
        String finalPlcid = placementId;
        webView.setWebViewClient(new WebViewClient() {
            // Loads still in progress; the open event is sent once they have all finished
            public int pendingLoads = 0;

            @Override
            public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A page start counts as at least one pending load, but it does not add to a count
                // already raised by navigations that are in progress.
                pendingLoads = Math.max(pendingLoads, 1);
            }

            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation the WebView is about to follow adds one pending load. Returning
                // the default result lets the WebView load that URL itself.
                pendingLoads++;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                // Example: a start sets the count to 1 and one redirect raises it to 2, so two
                // finishes are needed to reach 0 and reach the open-event check.
                pendingLoads--;
                if (pendingLoads == 0) {
                    if (adOpened) {
                        return;
                    }
                    adOpened = true;
                    // The event is sent only when both ids came from the intent. Even without
                    // them, adOpened is already true, so no later finish tries again.
                    if (finalCrid != null && finalPlcid != null) {
                        InnerSendEventMessage.sendOpenAd(getApplicationContext(),
                                finalCrid, finalPlcid,
                                1, payloadInfo);
                    }
                }
            }
        });
    }
}
