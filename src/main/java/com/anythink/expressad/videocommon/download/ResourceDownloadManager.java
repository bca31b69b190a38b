/*
 * Fetches campaign page resources on a two-thread pool and records, per remote url, the file url
 * of the page to load. load answers at once when the url is already recorded. Otherwise a worker
 * takes a per-url lock and downloads the resource; for a zip it also unpacks it and searches for
 * an HTML file, and only then tells the callback. readyPaths is the shared state read by
 * getResourcePath, and a url appears there only once its page is on disk.
 */
package com.anythink.expressad.videocommon.download;

import android.net.Uri;
import android.text.TextUtils;

import com.anythink.core.common.device.DigestUtil;
import com.anythink.expressad.foundation.resource.dir.DirectoryManager;
import com.anythink.expressad.foundation.resource.dir.DirectoryType;
import com.anythink.expressad.unzip.ZipExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the page resources of express campaigns (an HTML file, or a zip that is unpacked) into the
 * resource folder, once per url, and gives the local url to load them from.
 */
public final class ResourceDownloadManager {
    /** Told when a resource is ready to load from its local url, or could not be had. */
    public interface SplashLoadCallback {
        /**
         * Receives the remote url, not the local one; the caller looks up the local url with
         * getResourcePath.
         */
        void onResourceReady(String url);

        void onResourceError(String reason, String url);
    }

    private static final ResourceDownloadManager INSTANCE = new ResourceDownloadManager();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final ConcurrentHashMap<String, String> readyPaths = new ConcurrentHashMap<>();
    /**
     * One monitor per url, so two loads of the same url download once, and the second finds the
     * entry after waiting.
     */
    private final ConcurrentHashMap<String, Object> locks = new ConcurrentHashMap<>();

    public static ResourceDownloadManager getInstance() {
        return INSTANCE;
    }

    /** The local url of a downloaded resource, or null. */
    public final String getResourcePath(String url) {
        return url == null ? null : readyPaths.get(url);
    }

    public final void load(final String url, final SplashLoadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onResourceError("empty url", url);
            }
            return;
        }
        // Fast path that answers on the caller's thread; any other outcome reaches the callback on
        // a pool thread.
        if (readyPaths.containsKey(url)) {
            if (callback != null) {
                callback.onResourceReady(url);
            }
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked again under the lock because another worker may have finished this
                    // url while this one waited.
                    synchronized (locks.computeIfAbsent(url, k -> new Object())) {
                        if (!readyPaths.containsKey(url)) {
                            String path = download(url);
                            // Stored as a file scheme uri string, which a web view can load
                            // directly.
                            readyPaths.put(url, Uri.fromFile(new File(path)).toString());
                        }
                    }
                    if (callback != null) {
                        callback.onResourceReady(url);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onResourceError(String.valueOf(e.getMessage()), url);
                    }
                }
            }
        });
    }

    private static String download(String url) throws Exception {
        String dir = DirectoryManager.getDirPath(DirectoryType.RESOURCE);
        String name = DigestUtil.digest(url);
        // Decided by the path suffix alone, so a query string does not matter and a path ending in
        // .ZIP also counts as a zip.
        boolean zip = Uri.parse(url).getPath() != null && Uri.parse(url).getPath().toLowerCase(Locale.ROOT).endsWith(".zip");
        // Named by the digest of the url, so the same url always maps to the same file and a new
        // download overwrites it.
        File file = new File(dir, zip ? name + ".zip" : name + ".html");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Only 200 is accepted; any other status, redirects included, is a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("http " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } finally {
            connection.disconnect();
        }
        if (!zip) {
            return file.getAbsolutePath();
        }
        // Unpacked into a folder named by the same digest, next to the downloaded zip; any nonzero
        // extractor result is treated as failure.
        File folder = new File(dir, name);
        int result = ZipExtractor.unzip(file.getAbsolutePath(), folder.getAbsolutePath() + File.separator);
        if (result != 0) {
            throw new Exception("unzip " + result);
        }
        File index = findPage(folder);
        if (index == null) {
            throw new Exception("no page in " + url);
        }
        return index.getAbsolutePath();
    }

    /**
     * Depth-first in listFiles order, which the platform does not fix, so with several HTML files
     * it is not fixed which one is found.
     */
    private static File findPage(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                File page = findPage(files[i]);
                if (page != null) {
                    return page;
                }
            } else if (files[i].getName().toLowerCase(Locale.ROOT).endsWith(".html")) {
                return files[i];
            }
        }
        return null;
    }
}
