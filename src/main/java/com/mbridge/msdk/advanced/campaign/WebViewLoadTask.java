package com.mbridge.msdk.advanced.campaign;

import android.net.Uri;
import android.text.TextUtils;

import com.mbridge.msdk.advanced.view.MBNativeAdvancedWebview;

import java.io.File;

/** Loads the ad's page (an address, a local file, or the unpacked folder of its zip) into its WebView. */
final class WebViewLoadTask implements Runnable {
    private final AdvancedNativeLoader loader;
    private final MBNativeAdvancedWebview webview;
    private final String path;

    WebViewLoadTask(AdvancedNativeLoader loader, MBNativeAdvancedWebview webview, String path) {
        this.loader = loader;
        this.webview = webview;
        this.path = path;
    }

    @Override
    public void run() {
        if (webview == null || webview.isDestoryed() || TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            file = firstPage(file);
        }
        webview.loadUrl(file != null && file.isFile() ? Uri.fromFile(file).toString() : path);
    }

    // The page of an unpacked zip: the first html file, looking into sub folders last.
    private static File firstPage(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (f.isFile() && f.getName().toLowerCase(java.util.Locale.US).endsWith("html")) {
                return f;
            }
        }
        for (File f : files) {
            File page = f.isDirectory() ? firstPage(f) : null;
            if (page != null) {
                return page;
            }
        }
        return null;
    }
}
