package com.mbridge.msdk.mbsignalcommon.webEnvCheck;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebView;

/**
 * Whether web ad pages can be shown: the device has a WebView implementation. The answer is computed
 * once and remembered (the provider does not change while the app runs).
 */
public final class WebEnvChecker {
    private static volatile Boolean ready;

    private WebEnvChecker() {
    }

    public static boolean isWebEnvReady(Context context) {
        Boolean r = ready;
        if (r != null) return r;
        boolean ok = false;
        try {
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ok = WebView.getCurrentWebViewPackage() != null;
                }
                if (!ok && pm != null) ok = pm.hasSystemFeature(PackageManager.FEATURE_WEBVIEW);
            }
        } catch (Throwable ignored) {
            ok = false;
        }
        if (ok) ready = Boolean.TRUE;
        return ok;
    }
}
