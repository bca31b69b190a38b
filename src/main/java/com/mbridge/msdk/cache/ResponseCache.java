/*
 * Holds one process-wide text payload and fills it lazily: first from a file in the SDK data
 * directory, otherwise by an HTTP GET to the log URL in the app's SdkConfig. getContent returns
 * the in-memory copy, loading it from the file when empty; if still empty it starts fetch and
 * returns a decoded fallback. A successful download sets the in-memory copy, rewrites the file on
 * a background thread through save, and records the URL in LocalStore under cacheKey, so fetch
 * skips a URL already recorded.
 */
package com.mbridge.msdk.cache;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.same.directory.DirectoryType;
import com.mbridge.msdk.foundation.same.directory.DirectoryManager;
import com.mbridge.msdk.foundation.same.net.callback.StringCallback;
import com.mbridge.msdk.foundation.storage.LocalStore;
import com.mbridge.msdk.foundation.tools.FileUtil;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.settings.ConfigCache;
import com.mbridge.msdk.settings.SdkConfig;
import com.mbridge.msdk.foundation.same.net.params.BaseParams;

import decoder.StringDecoder;

import java.io.File;

public class ResponseCache {
    private static String cacheKey = StringDecoder.decode("", "");
    private static String tag = StringDecoder.decode("", "");
    /**
     * Volatile so that, with the double-checked locking below, other threads see a fully
     * constructed instance.
     */
    private static volatile ResponseCache instance;
    /**
     * In-memory copy shared by callers and the download callback; empty means neither the file nor
     * a download has supplied it yet.
     */
    private String content;

    private ResponseCache() {
    }

    public static ResponseCache getInstance() {
        if (instance == null) {
            synchronized (ResponseCache.class) {
                // Rechecked under the lock so two threads that both saw null do not create two
                // instances.
                if (instance == null) {
                    instance = new ResponseCache();
                }
            }
        }
        return instance;
    }

    public final String getContent() {
        try {
            if (TextUtils.isEmpty(this.content)) {
                // The file is read only while memory is empty, so once content is set the disk is
                // not touched again.
                this.content = readCacheFile();
            }
            if (TextUtils.isEmpty(this.content)) {
                // Nothing cached yet: start a download from the configured URL and return the fallback
                SdkConfig config = ConfigCache.getInstance().getConfig(SdkController.getInstance().getAppId());
                if (config != null && !TextUtils.isEmpty(config.getLogUrl())) {
                    fetch(SdkController.getInstance().getContext(), config.getLogUrl());
                }
                // The download is asynchronous, so this call never sees its result; a later call
                // returns content set by onLoaded.
                return StringDecoder.decode("", "");
            }
            return this.content;
        } catch (Exception e) {
            return StringDecoder.decode("", "");
        }
    }

    private String readCacheFile() {
        String text = "";
        try {
            File file = new File(DirectoryManager.getPath(DirectoryType.DATA), StringDecoder.decode("", ""));
            // A missing or unreadable file leaves the result empty, which getContent treats as a
            // miss.
            if (file.exists() && file.canRead()) {
                text = FileUtil.readText(file);
            }
        } catch (Exception e) {
            Logger2.debug(tag, e.getMessage());
        }
        return text;
    }

    public final void fetch(Context context, final String url) {
        if (context == null) {
            return;
        }
        String savedUrl = LocalStore.getInstance().getString(cacheKey);
        // Downloads only when no URL is recorded or the recorded one differs, e.g. saved "a" and
        // configured "b" triggers a request.
        if (TextUtils.isEmpty(savedUrl) || !savedUrl.equals(url)) {
            try {
                new BaseParams(context).get(0, url, null, new StringCallback() {
                    @Override
                    public final void onLoaded(String response) {
                        Logger2.debug(ResponseCache.tag, StringDecoder.decode("", "") + response);
                        // An empty response is ignored, so no URL is recorded and a later call
                        // retries.
                        if (!TextUtils.isEmpty(response)) {
                            ResponseCache.this.content = response;
                            ResponseCache.save(ResponseCache.this, response);
                            // The URL is recorded once save has started, not after the write
                            // finishes.
                            LocalStore.getInstance().putString(ResponseCache.cacheKey, url);
                        }
                    }

                    @Override
                    public final void onFailed(String message) {
                        String logTag = ResponseCache.tag;
                        android.support.v4.media.h.j("", "", new StringBuilder(), message, logTag);
                    }
                });
            } catch (Exception e) {
                // Failures while issuing the request are logged and leave the recorded URL
                // unchanged.
                Logger2.error(tag, e.getMessage());
            }
        }
    }

    public static void save(ResponseCache cache, final String text) {
        // The write runs on a new thread, so the callback returns before the disk I/O completes.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    File file = new File(DirectoryManager.getPath(DirectoryType.DATA), StringDecoder.decode("", ""));
                    if (file.exists()) {
                        file.delete();
                    }
                    // Existing contents are replaced by this response rather than appended to,
                    // with append set to false.
                    FileUtil.writeBytes(file, text.getBytes("UTF-8"), false);
                } catch (Exception e) {
                    Logger2.error(ResponseCache.tag, e.getMessage());
                }
            }
        }).start();
    }
}
