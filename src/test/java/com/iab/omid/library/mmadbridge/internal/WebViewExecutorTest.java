/*
 * Checks that WebViewExecutor runs its generated scripts through WebView.loadUrl rather than
 * evaluateJavascript. Its loadUrl returns a boolean telling whether anything was run: false for
 * empty code or a null WebView.
 */
package com.iab.omid.library.mmadbridge.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The loadUrl generation (hidden name, brackets and separator are empty: arguments less the last character). */
@RunWith(RobolectricTestRunner.class)
public class WebViewExecutorTest {

    @Test
    public void runsEventScriptThroughLoadUrl() throws Exception {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        // The float 0.25f becomes "0.25", and dropping the final character leaves "0.2"; the null
        // evaluated script below shows this path never calls evaluateJavascript.
        WebViewExecutor.getInstance().invokeWithFloat(webView, 0.25f);
        assertEquals("0.2", shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());

        // The JSON argument follows the event name, and its closing brace is the character that
        // gets dropped.
        WebViewExecutor.getInstance().invokeWithJson(webView, "start", new JSONObject().put("k", 1));
        assertEquals("start{\"k\":1", shadowOf(webView).getLastLoadedUrl());

        // A direct loadUrl passes the code through unchanged and returns true.
        assertTrue(WebViewExecutor.getInstance().loadUrl(webView, "code"));
        assertEquals("code", shadowOf(webView).getLastLoadedUrl());
        assertFalse(WebViewExecutor.getInstance().loadUrl(webView, ""));
        assertFalse(WebViewExecutor.getInstance().loadUrl(null, "code"));
    }
}
