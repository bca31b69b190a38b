package com.unity3d.services.core.webview;

import android.webkit.ValueCallback;

/** Stand-in for the Unity ad SDK's web view (plain: it runs no script). */
public class WebView {
    public static void a(WebView view, String script, ValueCallback callback) {
    }
}
