/*
 * Writes an offer's MRAID markup as UTF-8 to the given path on whatever thread runs the task. It
 * then loads that file into the preloader's MRAID web view on the main thread, creating and
 * storing a web view if none exists, and dispatches status 2. A failed write dispatches an error
 * instead and skips the web view step.
 */
package com.anythink.basead.preload;

import android.net.Uri;

import com.anythink.basead.model.StringConstants;
import com.anythink.basead.mraid.MraidWebView;
import com.anythink.core.common.config.SdkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** Writes an offer's MRAID markup to its file and prepares a web view on it; then the MRAID step is done. */
final class MraidLoadTask implements Runnable {
    private final AdPreloader preloader;
    private final String path;
    private final String content;

    MraidLoadTask(AdPreloader preloader, String path, String content) {
        this.preloader = preloader;
        this.path = path;
        this.content = content;
    }

    @Override
    public final void run() {
        try {
            File file = new File(path);
            // Missing folders are created; the mkdirs result is unchecked, so a failed create
            // surfaces as the write's exception.
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(content.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable e) {
            AdPreloader.dispatchError(preloader, StringConstants.create("", e.getMessage()));
            return;
        }
        // A WebView must be created and used on the main thread, hence the hop.
        SdkManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    MraidWebView webView = AdPreloader.getMraidWebView(preloader);
                    if (webView == null) {
                        webView = AdPreloader.setMraidWebView(preloader,
                                new MraidWebView(SdkManager.getInstance().getAppContext()));
                    }
                    webView.loadUrl(Uri.fromFile(new File(path)).toString());
                } catch (Throwable ignored) {
                }
                // Status 2 is dispatched even when building or loading the web view threw, so the
                // preload still moves on.
                AdPreloader.dispatchStatus(preloader, 2);
            }
        });
    }
}
