/*
 * Keeps one shared copy of a text payload, looked up first in memory, then in a file in the common
 * directory, then from a built-in value. When memory and file are both empty, getContent starts a
 * download from the version value in the app's settings and returns the built-in value for now. A
 * successful download replaces the in-memory copy, rewrites the file on a separate thread through
 * FileWriteTask, and stores the URL in local storage so that the same URL is not requested again.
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
import com.mbridge.msdk.settings.SdkConfig;
import com.mbridge.msdk.foundation.same.net.params.BaseParams;

import java.io.File;

import android.support.v4.media.h;

import strings.StringDecoder;

public class ConfigCache {
    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed object.
     */
    private static volatile ConfigCache instance;
    private String content;
    private static String fallback = StringDecoder.decodeString("", "");

    // Built-in value returned while no cached content is available.
    static {
        String secret = StringDecoder.decodeString("", "");
        String salt = StringDecoder.decodeString("", "");
        fallback = secret.replaceAll(salt, "").replaceAll(StringDecoder.decodeString("", ""), "");
    }

    /**
     * Static so the anonymous callback in fetchConfig can assign the field; it returns the same
     * value it was given.
     */
    public static String setContent(ConfigCache cache, String newContent) {
        cache.content = newContent;
        return newContent;
    }

    /**
     * Yields an empty string when the file is missing, unreadable or reading throws; errors are
     * only logged.
     */
    private String readFromFile() {
        String fileContent = "";
        try {
            String directoryPath = DirectoryManager.getPath(DirectoryType.COMMON);
            String fileName = StringDecoder.decodeString("", "");
            File file = new File(directoryPath, fileName);
            if (file.exists() && file.canRead()) {
                String content = FileUtil.readText(file);
                return content;
            }
        } catch (Exception e) {
            String TAG = StringDecoder.decodeString("", "");
            Logger2.d(TAG, e.getMessage());
        }
        return fileContent;
    }


    public final String getContent() {
        try {
            if (TextUtils.isEmpty(this.content)) {
                // A non-empty file result is kept in the field, so later calls skip the disk.
                this.content = readFromFile();
            }
            if (TextUtils.isEmpty(this.content)) {
                SdkController controller = SdkController.getInstance();
                SdkConfig config = com.mbridge.msdk.settings.ConfigCache.getInstance().getConfig(controller.getAppId());
                if (config != null && !TextUtils.isEmpty(config.getConfigVersion())) {
                    // The request is asynchronous: this call still returns the fallback, and later
                    // calls see the downloaded text only after onLoaded has run.
                    fetchConfig(SdkController.getInstance().getContext(), config.getConfigVersion());
                }
                return this.fallback;
            }
            return this.content;
        } catch (Exception e) {
            // Any exception, such as one from the settings lookup, gives the fallback instead of
            // reaching the caller.
            return fallback;
        }
    }

    public static ConfigCache getInstance() {
        // The unlocked check avoids synchronizing once the instance exists; the second check
        // inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (ConfigCache.class) {
                if (instance == null) {
                    instance = new ConfigCache();
                }
            }
        }
        return instance;
    }

    public final void fetchConfig(final Context context, final String configUrl) {
        if (context == null) return;
        String key = StringDecoder.decodeString("", "");
        String urlStored = LocalStore.getInstance().getString(key);
        // A URL that is still stored from an earlier non-empty load is not requested again.
        if (!TextUtils.isEmpty(urlStored) && urlStored.equals(configUrl)) {
            return;
        }
        try {
            BaseParams req = new BaseParams(context);
            req.get(0, configUrl, null, new StringCallback() {
                @Override
                public final void onFailed(String errorMsg) {
                    String TAG = StringDecoder.decodeString("", "");
                    h.j("", "", new StringBuilder(), errorMsg, TAG);
                }

                @Override
                public final void onLoaded(String result) {
                    String TAG = StringDecoder.decodeString("", "");
                    Logger2.d(TAG, StringDecoder.decodeString("", "") + result);
                    // An empty response changes nothing, not the field, the file or the stored
                    // URL, so a later getContent can try again.
                    if (!TextUtils.isEmpty(result)) {
                        setContent(ConfigCache.this, result);
                        ConfigCache.saveToFileAsync(ConfigCache.this, result);
                        LocalStore.getInstance().putString(StringDecoder.decodeString("", ""), configUrl);
                    }
                }
            });
        } catch (Exception e) {
            String TAG = StringDecoder.decodeString("", "");
            // Errors from building or sending the request are logged rather than thrown.
            Logger2.e(TAG, e.getMessage());
        }
    }

    public static void saveToFileAsync(ConfigCache cache, String content) {
        Thread fileWriter = new Thread(new FileWriteTask(cache, content));
        fileWriter.start();
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private ConfigCache() {}
}
