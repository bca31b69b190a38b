/*
 * Checks how WebViewBridge runs event scripts. It uses evaluateJavascript, and falls back to
 * loadUrl when evaluateJavascript throws IllegalStateException. It does nothing for an empty
 * script or a null WebView. When called off the WebView's thread, it posts the work to the
 * WebView's handler instead of running it at once.
 */
package com.iab.omid.library.tradplus.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The evaluateJavascript generation. The function name, brackets, separator and prefixes are hidden (empty),
 * so a script is the arguments run together, less the last character (where the trailing separator would be).
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeTest {

    @Test
    public void runsEventScriptOnWebView() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        // With 0.5f and "session1", the float comes first and the id follows, so the script is
        // "0.5session1" less its final "1".
        WebViewBridge.getInstance().fireFloatEvent(webView, "session1", 0.5f);
        assertEquals("0.5session", shadowOf(webView).getLastEvaluatedJavascript());

        WebViewBridge.getInstance().fireErrorEvent(webView, "s2", com.iab.omid.library.tradplus.adsession.ErrorType.VIDEO, "bad");
        // An error event puts the type name, then the message, then the id: "VIDEO" + "bad" +
        // "s2", with the final "2" dropped.
        assertEquals("VIDEObads", shadowOf(webView).getLastEvaluatedJavascript());

        // nothing to run, and no WebView: nothing happens
        assertFalse(WebViewBridge.getInstance().executeJavascript(webView, ""));
        // The check here is only that a null WebView causes no exception.
        WebViewBridge.getInstance().fireEvent(null, "s3");
    }

    @Test
    public void fallsBackToLoadUrlWhenEvaluateIsRefused() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication()) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
                // When evaluateJavascript throws, the bridge loads the same script as a URL: "abc"
                // less its last character.
                throw new IllegalStateException("not on this WebView");
            }
        };
        WebViewBridge.getInstance().fireEvent(webView, "abc");
        assertEquals("ab", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void scriptFromAnotherThreadRunsOnWebViewThread() throws Exception {
        // a WebView attached to a window answers with its UI thread's handler
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        final WebView webView = new WebView(RuntimeEnvironment.getApplication()) {
            @Override
            public Handler getHandler() {
                return uiHandler;
            }
        };
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                WebViewBridge.getInstance().fireEvent(webView, "xyz");
            }
        });
        worker.start();
        // join makes sure fireEvent has returned; the null below shows it only posted the script
        // to the handler without running it.
        worker.join();
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        // Idling the main looper runs the posted work, and the script appears.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("xy", shadowOf(webView).getLastEvaluatedJavascript());
    }
}
