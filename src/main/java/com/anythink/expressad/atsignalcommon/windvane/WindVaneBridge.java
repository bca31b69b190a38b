/*
 * Builds JavaScript calls into the page's WindVane object and runs them on the main thread with
 * evaluateJavascript, whichever thread calls. Strings are JSON-quoted so any text becomes a valid
 * script literal, and null data becomes an empty string. A null web view or a call object that is
 * not a WebView is dropped.
 */
package com.anythink.expressad.atsignalcommon.windvane;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Sends to express pages: events ({@code WindVane.fireEvent(name, data)}) and answers to the page's
 * bridge calls ({@code WindVane.onSuccess(data)}); the call object of an answer is the page's web view.
 */
public final class WindVaneBridge {
    private static final WindVaneBridge INSTANCE = new WindVaneBridge();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static WindVaneBridge getInstance() {
        return INSTANCE;
    }

    private static void evaluate(final WebView webView, final String script) {
        if (webView == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs, so a WindVaneWebView destroyed after queuing is
                // skipped. Any other WebView is always evaluated.
                if (!(webView instanceof WindVaneWebView) || !((WindVaneWebView) webView).isDestroyed()) {
                    webView.evaluateJavascript(script, null);
                }
            }
        });
    }

    public static void sendEvent(WebView webView, String event, String data) {
        // For example, sendEvent(w, "onJSBridgeConnected", null) runs
        // window.WindVane&&window.WindVane.fireEvent("onJSBridgeConnected",""). The guard makes
        // this a no-op on pages without WindVane.
        evaluate(webView, "window.WindVane&&window.WindVane.fireEvent(" + JSONObject.quote(event) + ","
                + JSONObject.quote(data == null ? "" : data) + ");");
    }

    public final void sendMessage(Object call, String data) {
        if (call instanceof WebView) {
            evaluate((WebView) call, "window.WindVane&&window.WindVane.onSuccess("
                    + JSONObject.quote(data == null ? "" : data) + ");");
        }
    }

    public final void sendMessage(Object call, String event, String data) {
        if (call instanceof WebView) {
            sendEvent((WebView) call, event, data);
        }
    }
}
