package com.anythink.expressad.advanced.js;

import android.webkit.WebView;

import com.anythink.expressad.atsignalcommon.windvane.WindVaneBridge;

/** Events the SDK sends to an express native ad's page. */
public final class NativeAdvancedJsUtils {
    public static final String EVENT_BRIDGE_CONNECTED = "onJSBridgeConnected";

    private NativeAdvancedJsUtils() {
    }

    public static void sendEventToH5(WebView webView, String event, String data) {
        WindVaneBridge.sendEvent(webView, event, data);
    }

    /** Tells the page that its bridge to the SDK is there. */
    public static void fireOnJSBridgeConnected(WebView webView) {
        WindVaneBridge.sendEvent(webView, EVENT_BRIDGE_CONNECTED, "");
    }
}
