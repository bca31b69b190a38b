package com.mbridge.msdk.advanced.signal;

import android.webkit.WebView;

import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneBridge;

import codec.StringDecoder;

/** Events from the SDK to a "native advanced" page. */
public final class AdvancedSignalSender {
    private AdvancedSignalSender() {
    }

    public static void send(WebView webView, String event, String payload) {
        WindVaneBridge.getInstance().fireEvent(webView, event, payload);
    }

    /** Tells a page that finished loading that the SDK side is there. */
    public static void sendSignal(WebView webView) {
        send(webView, StringDecoder.decode("", ""), "");
    }
}
