package com.mbridge.msdk.mbsignalcommon.windvane;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import codec.StringDecoder;

/** Sends answers and events from the SDK to the JS of an ad page (payloads are base64 JSON). */
public final class WindVaneBridge {
    private static final WindVaneBridge INSTANCE = new WindVaneBridge();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private WindVaneBridge() {
    }

    public static WindVaneBridge getInstance() {
        return INSTANCE;
    }

    public static WindVaneBridge a() {
        return INSTANCE;
    }

    /** Answers the JS call {@code host} (a {@link WindVaneHost}) with a payload. */
    public void sendResponse(Object host, String payload) {
        if (host instanceof WindVaneHost) {
            WindVaneHost call = (WindVaneHost) host;
            evaluate(call.webView, StringDecoder.decode("", "") + call.callbackId + StringDecoder.decode("", "") + payload
                    + StringDecoder.decode("", ""));
        } else if (host instanceof WebView) {
            callback((WebView) host, payload);
        }
    }

    public void sendResult(Object host, String payload) {
        sendResponse(host, payload);
    }

    public void sendCallback(Object host, String payload) {
        sendResponse(host, payload);
    }

    public void callback(Object host, String payload) {
        sendResponse(host, payload);
    }

    /** Hands a payload to a page that did not ask (no call id). */
    public void callback(WebView view, String payload) {
        evaluate(view, StringDecoder.decode("", "") + payload + StringDecoder.decode("", ""));
    }

    /** Fires {@code event} with a payload in the page of {@code target} (a WebView or a {@link WindVaneHost}). */
    public void fireEvent(Object target, String event, String payload) {
        WebView view = target instanceof WindVaneHost ? ((WindVaneHost) target).webView : target instanceof WebView ? (WebView) target : null;
        evaluate(view, StringDecoder.decode("", "") + event + StringDecoder.decode("", "") + payload + StringDecoder.decode("", ""));
    }

    public void a(WebView view, String event, String payload) {
        fireEvent(view, event, payload);
    }

    private void evaluate(final WebView view, final String script) {
        if (view == null || (view instanceof WindVaneWebView && ((WindVaneWebView) view).isDestoryed())) {
            return;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                view.evaluateJavascript(script, null);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }
}
